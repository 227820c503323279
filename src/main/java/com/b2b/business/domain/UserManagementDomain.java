/*
 * Row of the user table as listed and edited in user management, including the comma-separated
 * project access value.
 */
package com.b2b.business.domain;

import lombok.Data;

@Data
public class UserManagementDomain {
	private String userId;
	private String name;
	private String email;
	private String supplierCode;
	private String supplierName;
	private String userType;
	private String status;
	private String projectAccess;
}
