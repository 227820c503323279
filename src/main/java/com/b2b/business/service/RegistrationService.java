/*
 * Runs the registration workflow. It saves a new user as Pending, then records an approver's
 * decision and mails the approver, the user, or a temporary password. Every decision path calls
 * recordApproval before it sends any mail. Mail sending, approver lookup, OTPs and temporary
 * passwords are left to EmailService and UserDetailsService.
 */
package com.b2b.business.service;

import com.b2b.business.model.UserDetailsModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class RegistrationService {

	/**
	 * The format slots, in order, are user id, name, email, supplier code and supplier name.
	 */
	private static final String APPROVAL_MAIL = "Dear User,"
			+ "<p>The below user is registerd  in b2B and waiting for your approval </p>"
			+ "<p>User Id: %s</p> <p>Name: %s</p> <p>Email: %s</p> <p>Supplier Code: %s</p> <p>Supplier Name: %s</p> ";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private UserDetailsService userDetailsService;

	@Autowired
	private EmailService emailService;

	/**
	 * Status is always Pending, whatever the model holds, and no password is written, so the user
	 * cannot log in until a temporary password is set.
	 */
	public String saveRegistrationDetails(UserDetailsModel model) {
		jdbcTemplate.update("INSERT INTO USER_DETAILS (USER_ID, NAME, EMAIL, SUPPLIER_CODE, SUPPLIER_NAME, USER_TYPE, "
				+ "STATUS) VALUES (?, ?, ?, ?, ?, ?, ?)", model.getUserId(), model.getName(), model.getEmail(),
				model.getSupplierCode(), model.getSupplierName(), model.getUserType(), "Pending");
		return "Registration saved for " + model.getUserId();
	}

	public String sendMailForApproval2(UserDetailsModel model, String approvalStatus, String approverId) {
		recordApproval(model, approvalStatus, approverId);
		// The approver id must have a user row; the mail goes to that row's email.
		String approverEmail = userDetailsService.getLoggedInUserDetails(approverId).getEmail();
		emailService.sendEmail("B2B user id registeration", String.format(APPROVAL_MAIL, model.getUserId(),
				model.getName(), model.getEmail(), model.getSupplierCode(), model.getSupplierName()),
				List.of(approverEmail));
		return "Approval mail sent to " + approverId;
	}

	public String sendTempPassword(UserDetailsModel model, String approvalStatus, String approverId) {
		recordApproval(model, approvalStatus, approverId);
		// Approved hands off to forgotPassword, which also needs the model's email to match the
		// stored one; any other status only mails that status to the user.
		if ("Approved".equals(approvalStatus)) {
			return userDetailsService.forgotPassword(model);
		}
		emailService.sendEmail("B2B user id registeration", "<p>Dear User,</p><p>Your B2B user id "
				+ model.getUserId() + " is " + approvalStatus + "</p>", List.of(model.getEmail()));
		return "User id " + model.getUserId() + " is " + approvalStatus;
	}

	public String sendOtpEmailForValidation(String mail) {
		return userDetailsService.otpGenerationForEmailVal(mail);
	}

	/**
	 * Sets both status and approver id on the row; when no row matches, nothing changes and no
	 * error is raised.
	 */
	private void recordApproval(UserDetailsModel model, String approvalStatus, String approverId) {
		jdbcTemplate.update("UPDATE USER_DETAILS SET STATUS = ?, APPROVER_ID = ? WHERE USER_ID = ?", approvalStatus,
				approverId, model.getUserId());
	}
}
