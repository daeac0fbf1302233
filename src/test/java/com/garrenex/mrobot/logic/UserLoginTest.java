/*
 * Tests sign-in below the screens. A logic object sends an InfoResultRequest, UserLoginParser
 * reads the reply, and the outcome arrives as a Message whose what is R.id.userlogin and whose obj
 * is the InfoResult. Inbox plays the subscriber, and await waits on the phone until the first
 * message is in. The tests check that success stores the user in AppDroid and that a refusal
 * stores none. They also check that error 30017 still stores the user, and how malformed replies
 * from a local HttpServer are classed.
 */
package com.garrenex.mrobot.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.myprofile.logic.UserLoginLogic;
import com.garrenex.mrobot.logic.myprofile.parser.UserLoginParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Sign-in through UserLoginLogic, InfoResultRequest, the backend replacement and UserLoginParser. */
public class UserLoginTest extends AppCase {

    /** A subscriber as the screens are: results arrive in onEventMainThread. */
    public static class Inbox {
        /**
         * Messages in arrival order; await reads only the first.
         */
        final List<Message> got = new ArrayList<>();

        public void onEventMainThread(Message msg) {
            // Keeps a copy, so the assertions do not depend on the delivered message staying
            // unchanged after this call.
            got.add(Message.obtain(msg));
        }
    }

    private InfoResult<?> await(Inbox inbox) {
        phone.until(() -> !inbox.got.isEmpty());
        // Confirms the message is the sign-in result before its obj is cast.
        assertEquals(R.id.userlogin, inbox.got.get(0).what);
        return (InfoResult<?>) inbox.got.get(0).obj;
    }

    @Test
    public void signInStoresTheUser() {
        Inbox inbox = new Inbox();
        new UserLoginLogic(inbox).userLogin("李明", "13800138000", "abc123", "Android", 0);

        InfoResult<?> result = await(inbox);
        assertTrue(result.isSuccess());
        assertEquals("李明", AppDroid.getInstance().getUserInfo().getuName());
        assertFalse(AppDroid.getInstance().getUserInfo().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedAndExpiredPlanKeepsTheUser() {
        Inbox inbox = new Inbox();
        new UserLoginLogic(inbox).userLogin("李明", "13800138000", "wrong1", "Android", 0);
        InfoResult<?> refused = await(inbox);
        assertFalse(refused.isSuccess());
        assertFalse(refused.getDesc().isEmpty());
        // A refused sign-in stores no user, so getUserInfo stays null.
        assertNull(AppDroid.getInstance().getUserInfo());

        Inbox expired = new Inbox();
        new UserLoginLogic(expired).userLogin("赵强", "13700137000", "abc123", "Android", 0);
        InfoResult<?> plan = await(expired);
        // Error 30017 is not a success, yet the user is stored, as the next line asserts.
        assertEquals("30017", plan.getErrorCode());
        assertEquals("赵强", AppDroid.getInstance().getUserInfo().getuName());
    }

    /** A logic that asks a server of the test's own for a fixed reply. */
    static class FixedReplyLogic extends BaseLogic {
        FixedReplyLogic(Object subscriber) {
            super(subscriber);
        }

        void ask(String url) {
            // Uses the sign-in id and parser with any URL, so await and the parser's envelope
            // rules apply to whatever the local server replies.
            sendRequest(new InfoResultRequest(R.id.userlogin, url, null, new UserLoginParser(), this), R.id.userlogin);
        }
    }

    @Test
    public void envelopeRules() throws Exception {
        String[] replies = {
                "{\"isErr\":\"30008\",\"Message\":\"不允许\",\"data\":{}}",
                "{\"isErr\":\"0\",\"Message\":\"ok\"}",
                "not json"};
        // Port 0 lets the system choose a free port, read back when the base URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < replies.length; i++) {
            // The bytes are taken per iteration, so each context "/r0", "/r1", "/r2" returns its
            // own reply.
            byte[] body = replies[i].getBytes(StandardCharsets.UTF_8);
            http.createContext("/r" + i, ex -> {
                // The declared length is the exact byte count, so the body is sent with a fixed
                // length.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
        }
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/r";
            List<InfoResult<?>> results = new ArrayList<>();
            // Requests run one at a time, each with its own inbox, so results.get(i) belongs to
            // replies[i].
            for (int i = 0; i < replies.length; i++) {
                Inbox inbox = new Inbox();
                new FixedReplyLogic(inbox).ask(base + i);
                results.add(await(inbox));
            }
            // an error code and its message
            assertFalse(results.get(0).isSuccess());
            assertEquals("30008", results.get(0).getErrorCode());
            assertEquals("不允许", results.get(0).getDesc());
            // success without data, and a reply that is no JSON: failures with a code, not crashes
            for (InfoResult<?> r : results.subList(1, 3)) {
                assertFalse(r.isSuccess());
                // A success with no data and a body that is not JSON both fail with ERROR_PARSE
                // rather than throwing.
                assertEquals(InfoResultRequest.ERROR_PARSE, r.getErrorCode());
            }
            // None of the three replies stored a user.
            assertNull(AppDroid.getInstance().getUserInfo());
        } finally {
            // Stops at once, in finally, so the server is shut down even when an assertion fails.
            http.stop(0);
        }
    }
}
