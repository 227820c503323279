/*
 * One login record: a user id with its login and logout timestamps.
 */
package com.b2b.business.model;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class LoginDetailsModel {
	private String userId;
	private LocalDateTime loginTime;
	private LocalDateTime logoutTime;
}
