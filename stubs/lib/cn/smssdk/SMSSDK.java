/*
 * Stand-in for cn.smssdk.SMSSDK (MobTech SMSSDK), which no registry here serves. Written from the app's
 * calls only; not the SDK's code. No SMS is sent: the code is made and checked here, and "delivered" to
 * the log (tag "SMSSDK"), to SMSSDK.lastCode(phone) and to SMSSDK.sent().
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sends (here: makes and logs) a 4-digit verification code for a phone and checks it. */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The code waiting to be submitted, by phone number. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    /** Every code made, as "phone code", oldest first. */
    private static final List<String> SENT = new CopyOnWriteArrayList<>();

    /** Nothing to set up: no SMS account is used, so the key and secret are not needed. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /**
     * Makes a new random code for the phone, replacing any earlier one, writes it to the log and
     * to lastCode(phone), then reports EVENT_GET_VERIFICATION_CODE as complete.
     */
    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        SENT.add(phone + " " + code);
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /**
     * Checks the code against the last one made for the phone. A right code is used up and
     * reported as complete; a wrong one, or one for a phone (or none) that was sent no code, is
     * reported as an error.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = phone == null ? null : CODES.get(phone);
        if (expected == null || !expected.equals(code)) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalArgumentException("wrong verification code for " + phone));
        } else {
            CODES.remove(phone);
            // On success this stub passes null as data, while the SMSSDK passes a map with the
            // phone and country of the checked code.
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }

    /** The code waiting for this phone (what the user would read in the SMS), or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** Every code made so far, as "phone code", oldest first (the start command prints the new ones). */
    public static List<String> sent() {
        return Collections.unmodifiableList(SENT);
    }

    private static void deliver(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : HANDLERS) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, TAG).start();
    }
}
