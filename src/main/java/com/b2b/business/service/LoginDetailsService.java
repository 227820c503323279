/*
 * Writes one login row per call with the user id, login time and logout time.
 */
package com.b2b.business.service;

import com.b2b.business.model.LoginDetailsModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class LoginDetailsService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public String saveLogInDetails(LoginDetailsModel model) {
		// Values bind by position, so the table's columns must run user id, login time, logout
		// time; a null logout time is stored as given.
		jdbcTemplate.update("INSERT INTO LOGIN_DETAILS VALUES (?, ?, ?)",
				model.getUserId(), model.getLoginTime(), model.getLogoutTime());
		return "Login details saved";
	}
}
