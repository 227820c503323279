/*
 * Sends HTML mail through the configured mail sender, and checks whether an email address already
 * appears in the user table.
 */
package com.b2b.business.service;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

@Service
public class EmailService {

	@Autowired
	private JavaMailSender mailSender;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * The body is sent as HTML in UTF-8, every recipient goes on the To line, and a
	 * MessagingException is rethrown as an unchecked IllegalStateException.
	 */
	public void sendEmail(String subject, String body, List<String> recipients) {
		try {
			MimeMessage message = mailSender.createMimeMessage();
			MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
			helper.setTo(recipients.toArray(new String[0]));
			helper.setSubject(subject);
			helper.setText(body, true);
			mailSender.send(message);
		} catch (MessagingException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isEmailDuplicate(String email) {
		// Counts matching rows, so one or more rows gives true.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM USER_DETAILS WHERE EMAIL = ?", Integer.class, email) > 0;
	}
}
