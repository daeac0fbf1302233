/*
 * Builds a fresh JavaMail session from the server named in a MailInfo, then composes one UTF-8
 * text message and sends it through that session. MailInfo is an immutable holder whose private
 * fields sendMail reads directly. Nothing is kept between calls, so every send opens its own
 * session.
 */
package com.garrenex.mrobot.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail over SMTP with JavaMail.
 */
public class MailUtil {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout. A server that never
	 * answers therefore fails the send after about ten seconds instead of blocking the thread.
	 */
	private static final String TIMEOUT_MS = "10000";

	/**
	 * One mail: the SMTP server, sender, recipient, subject and text.
	 */
	public static class MailInfo {
		private final String host;
		private final String port;
		private final String from;
		private final String to;
		private final String subject;
		private final String content;

		public MailInfo(String host, String port, String from, String to, String subject, String content) {
			this.host = host;
			this.port = port;
			this.from = from;
			this.to = to;
			this.subject = subject;
			this.content = content;
		}
	}

	/**
	 * Sends the mail; throws if the server cannot be reached or refuses it.
	 */
	public static void sendMail(MailInfo info) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", info.host);
		props.put("mail.smtp.port", info.port);
		props.put("mail.smtp.connectiontimeout", TIMEOUT_MS);
		props.put("mail.smtp.timeout", TIMEOUT_MS);
		Session session = Session.getInstance(props);

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(info.from));
		// InternetAddress.parse accepts a comma-separated list, so the recipient field may name
		// several addresses. A malformed address throws AddressException, a MessagingException,
		// before anything is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(info.to));
		message.setSubject(info.subject, "UTF-8");
		message.setText(info.content, "UTF-8");
		message.setSentDate(new Date());
		// Transport.send connects, delivers and closes in one call. A refused connection or a
		// rejected recipient surfaces here as MessagingException.
		Transport.send(message);
	}
}
