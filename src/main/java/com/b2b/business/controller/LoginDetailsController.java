/*
 * Accepts a login record as JSON on a single POST endpoint, prints its user id, login time and
 * logout time to standard output, then passes the model to LoginDetailsService and returns that
 * service's string as the body of a 200 response.
 */
package com.b2b.business.controller;

import com.b2b.business.model.LoginDetailsModel;
import com.b2b.business.service.LoginDetailsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
public class LoginDetailsController {
	
	@Autowired
	private LoginDetailsService loginDetailsService;

	
	@PostMapping(value = "/saveLogInDetails")
	public ResponseEntity<String> saveLogInDetails(@RequestBody LoginDetailsModel model) {
		String res = "";
		
		System.out.println(model.getUserId());
		System.out.println(model.getLoginTime());
		System.out.println(model.getLogoutTime());
		// Any exception from the service propagates to Spring, so the 200 response below is only
		// reached when saving returns normally.
		res = loginDetailsService.saveLogInDetails(model);
		return ResponseEntity.status(HttpStatus.OK).headers(new HttpHeaders()).body(res);
	}

}
