/*
 * Registration endpoints, each delegating one call to RegistrationService, UserDetailsService or
 * EmailService and replying 200 with a text body. The duplicate checks for email and user id
 * answer with fixed messages rather than different statuses, so callers must compare the body
 * text. Approval and temporary-password requests combine a JSON user model with query parameters
 * before the service call.
 */
package com.b2b.business.controller;

import com.b2b.business.model.UserDetailsModel;
import com.b2b.business.service.EmailService;
import com.b2b.business.service.RegistrationService;
import com.b2b.business.service.UserDetailsService;

import java.util.Arrays;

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
public class RegistrationController {

	@Autowired
	private RegistrationService registrationService;
	
	@Autowired
	private UserDetailsService userDetailsService;
	
	@Autowired
	private EmailService emailService;

	@GetMapping(value = "/sendEmail")
	public ResponseEntity<String> sendEmail() {
		String res = "";
		// Sends a fixed subject and HTML body to a fixed one-entry recipient list; nothing from
		// the request reaches the message.
		emailService.sendEmail("B2B user id registeration", "Dear User,"
				+ "<p>%s</p>  <p>The below user is registerd  in b2B and waiting for your approval </p>"
				+ "<p>User Id:</p> <p>Name:</p> <p>Email:</p> <p>Supplier Code:</p> <p>Supplier Name</p> ", Arrays.asList( "approver@company.example" ));
		// Set only after sendEmail returns; if it throws, the exception propagates and this text
		// is never sent.
		res = "Email Sent Successful";
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@GetMapping(value = "/checkDuplicateEmail")
    public ResponseEntity<String> checkEmail(@RequestParam String emailId){
        // Both outcomes return 200, e.g. an address already in use yields the body "Email is
        // duplicate", so the result is carried in the text alone.
        boolean isDuplicate = emailService.isEmailDuplicate(emailId);
        if (isDuplicate)
        {
            return ResponseEntity.ok("Email is duplicate");
        }
        
        return ResponseEntity.ok("Email is unique");
    }
	
	@GetMapping(value = "/checkDuplicateUserId")
    public ResponseEntity<String> checkUser(@RequestParam String userId){
		// Uses UserDetailsService rather than EmailService, but follows the same 200-with-text
		// convention as checkEmail.
		boolean isDuplicate = userDetailsService.isUserIdDuplicate(userId);
		if (isDuplicate)
		{
			return ResponseEntity.ok("UserId is duplicate");
		}
		
		return ResponseEntity.ok("UserId is unique");
	}
	 
	@PostMapping(value = "/saveRegistrationDetails")
	public ResponseEntity<String> saveRegistrationDetails(@RequestBody UserDetailsModel userModel) {
		String res = "";
		res = registrationService.saveRegistrationDetails(userModel);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}

	@PostMapping(value = "/sendMailForApproval2")
	public ResponseEntity<String> sendMailForApproval2(@RequestBody UserDetailsModel userModel,
			@RequestParam String approvalStatus, String approverId) {
		String res = "";
		res = registrationService.sendMailForApproval2(userModel, approvalStatus, approverId);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@GetMapping(value = "/sendOtpEmailForValidation")
	public ResponseEntity<String> sendOtpEmailForValidation(String mail) {
		String res = "";
		res = registrationService.sendOtpEmailForValidation(mail);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}
	
	@PostMapping(value = "/sendTempPassword")
	public ResponseEntity<String> sendTempPassword(@RequestBody UserDetailsModel userModel,
			@RequestParam String approvalStatus, String approverId) {
		String res = "";
		res = registrationService.sendTempPassword(userModel, approvalStatus, approverId);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);

	}

}
