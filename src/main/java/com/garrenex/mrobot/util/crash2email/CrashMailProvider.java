/*
 * Singleton that reads the crash-mail settings from the app's assets on every call. It pairs them
 * with a report body in a MailUtil.MailInfo, ready to hand to MailUtil.sendMail.
 */
package com.garrenex.mrobot.util.crash2email;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.util.MailUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Builds crash-report mails from the settings in assets/crash_mail.properties (SMTP host and port,
 * sender, recipient, subject).
 */
public final class CrashMailProvider {
	private static final String SETTINGS_FILE = "crash_mail.properties";
	private static final CrashMailProvider sInstance = new CrashMailProvider();

	private CrashMailProvider() {
	}

	public static CrashMailProvider getInstance() {
		return sInstance;
	}

	/**
	 * A mail carrying body (the crash report) to the configured recipient.
	 */
	public MailUtil.MailInfo getMailInfo(String body) throws IOException {
		Properties settings = new Properties();
		InputStream in = AppDroid.getInstance().getAssets().open(SETTINGS_FILE);
		try {
			// The finally block closes the stream even when load throws. An IOException from open
			// or load propagates to the caller, and no MailInfo is built.
			settings.load(in);
		} finally {
			in.close();
		}
		// A key absent from the file comes back null from getProperty and is passed on unchanged.
		return new MailUtil.MailInfo(settings.getProperty("mail.smtp.host"),
				settings.getProperty("mail.smtp.port"), settings.getProperty("mail.from"),
				settings.getProperty("mail.to"), settings.getProperty("mail.subject"), body);
	}
}
