/*
 * Mails the stack trace of any uncaught exception, then hands it to the default handler that
 * existed when this object was built. The work runs on a new thread.
 */
package com.garrenex.mrobot.util.crash2email;

import com.garrenex.mrobot.util.MailUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public GlobalExceptionHandler() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) {

		Thread t = new Thread() {
			@Override
			public void run() {
				// The default handler runs after the mailing attempt, whether or not it succeeded.
				handleException(throwable);
				if (mDefaultHandler != null) {
					mDefaultHandler.uncaughtException(thread, throwable);
				}

			}
		};
		t.start();

	}

	private boolean handleException(Throwable throwable) {
		try {
			// 收集错误信息，并发送到邮箱
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			throwable.printStackTrace(ps);
			// Decodes with the platform default charset, the same one PrintStream used when
			// encoding.
			String errorMsg = new String(baos.toByteArray());
			MailUtil.sendMail(CrashMailProvider.getInstance().getMailInfo(errorMsg));

		} catch (Exception e) {
			e.printStackTrace();
			// A failed send is only printed to stderr, and uncaughtException ignores this result.
			return false;
		}
		return true;
	}

}
