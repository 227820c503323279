/*
 * Full user row, including the password column, used for registration, login checks and approval
 * mails.
 */
package com.b2b.business.model;

import lombok.Data;

@Data
public class UserDetailsModel {
	private String userId;
	private String password;
	private String name;
	private String email;
	private String supplierCode;
	private String supplierName;
	private String userType;
	private String status;
}
