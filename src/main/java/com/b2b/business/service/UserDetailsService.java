/*
 * Works on the user table: hashes passwords, checks logins, reads and filters users, edits rows,
 * and issues OTP and temporary-password mails. Single-user reads go through findUser. Passwords
 * are hashed by encryptPassword both when written and when compared, so stored and checked values
 * match. RegistrationService calls into this class for approver lookup, OTPs and temporary
 * passwords.
 */
package com.b2b.business.service;

import com.b2b.business.domain.UserManagementDomain;
import com.b2b.business.model.UserDetailsModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserDetailsService {

	/**
	 * One shared generator supplies the OTP digits.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private EmailService emailService;

	/**
	 * SHA-256 of the UTF-8 bytes, Base64-encoded, so the result is always 44 characters and the
	 * same input always gives the same string, which is what lets login compare hashes directly.
	 */
	public String encryptPassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isUserIdDuplicate(String userId) {
		return findUser(userId) != null;
	}

	public Map<String, Object> checkLoggedInUserDetails(String userId, String password) {
		UserDetailsModel user = findUser(userId);
		// An unknown user and a wrong password both give valid=false with no other keys; a null
		// stored password never matches.
		boolean valid = user != null && encryptPassword(password).equals(user.getPassword());
		Map<String, Object> res = new HashMap<>();
		res.put("valid", valid);
		if (valid) {
			res.put("userId", user.getUserId());
			res.put("name", user.getName());
			res.put("userType", user.getUserType());
			res.put("status", user.getStatus());
		}
		return res;
	}

	public Boolean getProjectAccessDetailsByUserId(String userId, String projectName) {
		List<String> access = jdbcTemplate.queryForList("SELECT PROJECT_ACCESS FROM USER_DETAILS WHERE USER_ID = ?",
				String.class, userId);
		// The stored value is split on commas with surrounding spaces trimmed, and matching is
		// exact: 'Invoices, Orders' grants 'Orders' but not 'orders' or 'Order'; a missing row or
		// a null column gives false.
		return !access.isEmpty() && access.get(0) != null
				&& Arrays.asList(access.get(0).split("\\s*,\\s*")).contains(projectName);
	}

	public Boolean resetPassword(String userId, String password) {
		// True only when a row was updated, so an unknown user id gives false.
		return jdbcTemplate.update("UPDATE USER_DETAILS SET PASSWORD = ? WHERE USER_ID = ?", encryptPassword(password),
				userId) > 0;
	}

	public String otpGenerationForEmailVal(String email) {
		// nextInt(1000000) gives 0 to 999999, and %06d pads it, so 42 becomes 000042 and the code
		// always has six digits; the OTP is returned to the caller and not stored.
		String otp = String.format("%06d", RANDOM.nextInt(1000000));
		emailService.sendEmail("B2B email validation", "<p>Your OTP for email validation is " + otp + "</p>",
				List.of(email));
		return otp;
	}

	public UserDetailsModel getLoggedInUserDetails(String userId) {
		UserDetailsModel user = findUser(userId);
		if (user != null) {
			// Only the returned object has its password cleared; the stored row keeps its
			// password.
			user.setPassword(null);
		}
		return user;
	}

	public List<UserManagementDomain> getAllUserDetails(String loggedInUserType, String loggedInUserId, String supplier,
			String status, String userId, String userType, String supplierCode, String supplierName) {
		// 'WHERE 1 = 1' lets every optional condition be added with the same ' AND ...' form.
		StringBuilder sql = new StringBuilder("SELECT * FROM USER_DETAILS WHERE 1 = 1");
		List<Object> args = new ArrayList<>();
		// Non-admins see only users with their own supplier code; if the logged-in id has no row,
		// the subquery is null and no rows match.
		if (!"Admin".equals(loggedInUserType)) {
			sql.append(" AND SUPPLIER_CODE = (SELECT SUPPLIER_CODE FROM USER_DETAILS WHERE USER_ID = ?)");
			args.add(loggedInUserId);
		}
		if (StringUtils.hasLength(supplier)) {
			// One value is tried against both code and name, so 'S3' and 'Supplier S3' both find
			// that supplier's users.
			sql.append(" AND (SUPPLIER_CODE = ? OR SUPPLIER_NAME = ?)");
			args.add(supplier);
			args.add(supplier);
		}
		// Each pair holds a column name, then its value; only non-empty values add a condition,
		// and the column names are fixed here, so only values are bound.
		String[][] filters = { { "STATUS", status }, { "USER_ID", userId }, { "USER_TYPE", userType },
				{ "SUPPLIER_CODE", supplierCode }, { "SUPPLIER_NAME", supplierName } };
		for (String[] filter : filters) {
			if (StringUtils.hasLength(filter[1])) {
				sql.append(" AND ").append(filter[0]).append(" = ?");
				args.add(filter[1]);
			}
		}
		// Args were added in the same order as the placeholders above.
		return jdbcTemplate.query(sql.toString(), new BeanPropertyRowMapper<>(UserManagementDomain.class),
				args.toArray());
	}

	public String updateEditedUserDetails(UserManagementDomain domain, String editedBy) {
		// Every editable column is overwritten, so null fields in the domain clear the stored
		// values; the password is not touched.
		return updated(jdbcTemplate.update("UPDATE USER_DETAILS SET NAME = ?, EMAIL = ?, SUPPLIER_CODE = ?, "
				+ "SUPPLIER_NAME = ?, USER_TYPE = ?, STATUS = ?, PROJECT_ACCESS = ?, EDITED_BY = ? WHERE USER_ID = ?",
				domain.getName(), domain.getEmail(), domain.getSupplierCode(), domain.getSupplierName(),
				domain.getUserType(), domain.getStatus(), domain.getProjectAccess(), editedBy, domain.getUserId()),
				domain.getUserId());
	}

	/**
	 * Counts only the exact user type 'Supplier Admin'; 0 means none.
	 */
	public Integer checkSupplierAdminExists(String supplierCode) {
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM USER_DETAILS WHERE SUPPLIER_CODE = ? AND USER_TYPE = ?",
				Integer.class, supplierCode, "Supplier Admin");
	}

	public String forgotPassword(UserDetailsModel model) {
		// User id and email must match together on one row; otherwise no password changes and no
		// mail is sent.
		if (jdbcTemplate.queryForObject("SELECT COUNT(*) FROM USER_DETAILS WHERE USER_ID = ? AND EMAIL = ?",
				Integer.class, model.getUserId(), model.getEmail()) == 0) {
			return "User id and email do not match";
		}
		// The first eight characters of a random UUID are eight hex digits; they are stored hashed
		// and mailed in plain text.
		String tempPassword = UUID.randomUUID().toString().substring(0, 8);
		resetPassword(model.getUserId(), tempPassword);
		emailService.sendEmail("B2B temporary password", "<p>Dear User,</p><p>The temporary password of user id "
				+ model.getUserId() + " is " + tempPassword + "</p>", List.of(model.getEmail()));
		return "Temporary password sent to " + model.getEmail();
	}

	public String updateUserProfile(UserManagementDomain domain) {
		return updated(jdbcTemplate.update("UPDATE USER_DETAILS SET NAME = ?, EMAIL = ? WHERE USER_ID = ?",
				domain.getName(), domain.getEmail(), domain.getUserId()), domain.getUserId());
	}

	/**
	 * Turns an update count into a message; 0 rows means no user has that id.
	 */
	private String updated(int rows, String userId) {
		return rows > 0 ? "User details updated for " + userId : "No user exists with user id " + userId;
	}

	private UserDetailsModel findUser(String userId) {
		// Returns the first row or null; BeanPropertyRowMapper maps columns such as SUPPLIER_CODE
		// to supplierCode.
		return jdbcTemplate.query("SELECT * FROM USER_DETAILS WHERE USER_ID = ?",
				new BeanPropertyRowMapper<>(UserDetailsModel.class), userId).stream().findFirst().orElse(null);
	}
}
