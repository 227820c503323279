/*
 * Exposes user-account operations over HTTP, with each endpoint forwarding its parameters to a
 * single UserDetailsService method and wrapping the result in a 200 response with empty headers.
 * It covers credential checks, project access, password reset and encryption, OTP generation, user
 * lookup and listing, admin edits and profile updates. Negative results such as false, null or a
 * message string also arrive as 200, so clients read the body to tell outcomes apart.
 */
package com.b2b.business.controller;

import com.b2b.business.domain.UserManagementDomain;
import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.service.UserDetailsService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class UserDetailsController {

	@Autowired
	private UserDetailsService userDetailsService;

	@PostMapping(value = "/checkLoggedInUserDetails")
	public ResponseEntity<Map> checkLoggedInUserDetails(@RequestParam String userId, @RequestParam String password) {
		Map res = null;
		res = userDetailsService.checkLoggedInUserDetails(userId, password);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@GetMapping(value = "/getProjectAccessDetailsByUserId")
	public ResponseEntity<Boolean> getProjectAccessDetailsByUserId(@RequestParam String userId, @RequestParam String projectName){
		Boolean res;
		res=userDetailsService.getProjectAccessDetailsByUserId(userId,projectName);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@PostMapping(value = "/resetPassword")
	public ResponseEntity<Boolean> resetPassword(@RequestParam String userId, @RequestParam String password){
		Boolean res;
		res=userDetailsService.resetPassword(userId,password);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@PostMapping(value = "/encryptPassword")
    public ResponseEntity<String> encryptPassword(@RequestParam String password)
    {
		String res;
		res=userDetailsService.encryptPassword(password);
        return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
    }
	
	@GetMapping(value = "/otpGenerationForEmailVal")
    public ResponseEntity<String> otpGenerationForEmailVal(@RequestParam String email)
    {
		String res;
		res=userDetailsService.otpGenerationForEmailVal(email);
        return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
    }
	
	@GetMapping(value = "/getLoggedInUserDetails")
	public ResponseEntity<UserDetailsModel> getLoggedInUserDetails(@RequestParam(required = false) String userId) {
		UserDetailsModel res = null;
		res = userDetailsService.getLoggedInUserDetails(userId);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}

	@GetMapping(value = "/getAllUserDetails")
	public ResponseEntity<List<UserManagementDomain>> getAllUserDetails(@RequestParam String loggedInUserType,
			@RequestParam String loggedInUserId, @RequestParam(required = false) String supplier,
			@RequestParam(required = false) String status, @RequestParam(required = false) String userId,
			@RequestParam(required = false) String userType, @RequestParam(required = false) String supplierCode,
			@RequestParam(required = false) String supplierName) {
		List<UserManagementDomain> res = null;
		res = userDetailsService.getAllUserDetails(loggedInUserType, loggedInUserId, supplier, status, userId, userType,
				supplierCode, supplierName);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}

	@PostMapping(value = "/updateUserDetails")
	public ResponseEntity<String> updateUserDetails(@RequestBody UserManagementDomain userModel,
			@RequestParam String editedBy) {
		String res = "";
		res = userDetailsService.updateEditedUserDetails(userModel, editedBy);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}

	@GetMapping(value = "/checkSupplierAdminExists")
	public ResponseEntity<Integer> checkSupplierAdminExists(@RequestParam String supplierCode) {
		// The Integer from the service is returned as it is, so a null result gives an empty body.
		Integer res = userDetailsService.checkSupplierAdminExists(supplierCode);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	@PostMapping(value = "/forgotPassword")
	public ResponseEntity<String> forgotPassword(@RequestBody UserDetailsModel model)
	{
	    String res = userDetailsService.forgotPassword(model);
	    return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@PostMapping(value = "/updateProfile")
	public ResponseEntity<String> updateProfile(@RequestBody UserManagementDomain userModel)
	{
		String res = userDetailsService.updateUserProfile(userModel);
	    return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
}
