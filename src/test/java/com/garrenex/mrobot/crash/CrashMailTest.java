/*
 * Installs a recording default handler, then the app's GlobalExceptionHandler above it, and
 * crashes a worker thread. It then checks the mail a local GreenMail server receives and what
 * reaches the recording handler. @After restores the JVM's earlier default handler, so later tests
 * are unaffected.
 */
package com.garrenex.mrobot.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garrenex.mrobot.AppCase;
import com.garrenex.mrobot.util.crash2email.GlobalExceptionHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.internet.MimeMessage;

/**
 * The crash report: AppDroid's GlobalExceptionHandler mails the stack trace to the SMTP server of
 * assets/crash_mail.properties (127.0.0.1:2525), then hands the exception on to the default handler,
 * which ends the app, whether or not the mail went.
 */
public class CrashMailTest extends AppCase {
    private Thread.UncaughtExceptionHandler before;
    /** What the default handler under the app's one was handed. */
    private final List<Throwable> received = new CopyOnWriteArrayList<>();

    @Before
    public void installHandlers() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Set first, so it is the current default when GlobalExceptionHandler is created and
        // installed over it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> received.add(e));
        // installed the way AppDroid does, over that default handler
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler());
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static void crashOnAThread(RuntimeException e) throws InterruptedException {
        Thread t = new Thread(() -> {
            // The exception escapes run, so the JVM passes it to the default uncaught-exception
            // handler on this thread before the thread ends.
            throw e;
        }, "worker");
        t.start();
        // join returns only after the thread has ended, which includes the uncaught-exception
        // dispatch.
        t.join();
    }

    @Test
    public void uncaughtExceptionIsMailedOnce() throws Exception {
        // Listens on the port the crash-mail settings point at, and only during this test.
        GreenMail smtp = new GreenMail(new ServerSetup(2525, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            RuntimeException crash = new IllegalStateException("lost the plan");
            crashOnAThread(crash);

            // Allows up to 15 s for the first mail. Then a second mail must not arrive within 2
            // more seconds.
            assertTrue(smtp.waitForIncomingEmail(15000, 1));
            // and no second one
            assertFalse(smtp.waitForIncomingEmail(2000, 2));
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("developer@mrobot.local", mails[0].getAllRecipients()[0].toString());
            assertEquals("MRobot crash report", mails[0].getSubject());
            String body = (String) mails[0].getContent();
            assertTrue(body, body.startsWith("java.lang.IllegalStateException: lost the plan"));
            // Java records a stack trace when the exception is constructed, so the trace shows the
            // test method, not the lambda that throws it.
            assertTrue(body, body.contains("at " + CrashMailTest.class.getName() + ".uncaughtExceptionIsMailedOnce("));
            // after the mail the app still ends
            assertEquals(1, received.size());
            assertSame(crash, received.get(0));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void withTheServerDownTheDefaultHandlerGetsTheException() throws Exception {
        // nothing listens on 2525
        RuntimeException crash = new IllegalArgumentException("no such week");
        crashOnAThread(crash);

        // Polls every 100 ms for at most 150 rounds, about 15 s, and leaves early once the
        // recording handler has run. A failed send must not stop the exception from reaching that
        // handler.
        for (int i = 0; i < 150 && received.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, received.size());
        assertSame(crash, received.get(0));
    }
}
