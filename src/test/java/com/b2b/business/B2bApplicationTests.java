/*
 * End-to-end tests drive the HTTP endpoints through MockMvc against an in-memory H2 database and a
 * GreenMail SMTP server. They check responses, table contents and received mails. Helpers build
 * JSON users whose name and email come from the user id, read the newest received mail, and pull a
 * mailed password out of its body for login checks. Each test uses its own user ids, and one test
 * expects no mail at all before its own send.
 */
package com.b2b.business;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:b2b")
@AutoConfigureMockMvc
class B2bApplicationTests {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	@Autowired
	private MockMvc mvc;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private String call(String url) throws Exception {
		return call(get(url), "");
	}

	/**
	 * Every request goes as JSON with the given body, even GETs with an empty one, and the raw
	 * response text comes back without any status check.
	 */
	private String call(MockHttpServletRequestBuilder request, String json) throws Exception {
		return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(json)).andReturn().getResponse()
				.getContentAsString();
	}

	private String sendPassword(String url, String password) throws Exception {
		// The password is sent as a request parameter, not in the body.
		return call(post(url).param("password", password), "");
	}

	private String user(String userId, String supplierCode, String userType) {
		// %1$s reuses the user id for name and email, and %2$s reuses the supplier code for code
		// and name; status is left out because registration sets it.
		return """
				{"userId":"%1$s","name":"Name %1$s","email":"%1$s@b2b.example","supplierCode":"%2$s",
				"supplierName":"Supplier %2$s","userType":"%3$s","projectAccess":"Invoices,Orders"}"""
				.formatted(userId, supplierCode, userType);
	}

	private String lastMailTo(String address) throws Exception {
		var mails = greenMail.getReceivedMessages();
		// Only the first recipient of the newest message is checked before its body is returned.
		assertThat(mails[mails.length - 1].getAllRecipients()[0].toString()).isEqualTo(address);
		return GreenMailUtil.getBody(mails[mails.length - 1]);
	}

	private String passwordMailedTo(String userId) throws Exception {
		// Keeps the word between the last ' is ' and '</p>', which is where the mail sentence puts
		// the temporary password.
		return lastMailTo(userId + "@b2b.example").replaceAll("(?s).* is (\\w+)</p>.*", "$1");
	}

	@Test
	void registrationApprovalAndPasswords() throws Exception {
		// boss is registered so that the approver lookup finds an email to mail.
		call(post("/saveRegistrationDetails"), user("boss", "S0", "Admin"));
		call(post("/saveRegistrationDetails"), user("ann", "S1", "Supplier Admin"));
		assertThat(call("/checkDuplicateUserId?userId=ann")).isEqualTo("UserId is duplicate");
		assertThat(call("/checkDuplicateEmail?emailId=ann@b2b.example")).isEqualTo("Email is duplicate");

		// userType is blank because the approval calls never read it.
		call(post("/sendMailForApproval2?approvalStatus=Pending&approverId=boss"), user("ann", "S1", ""));
		assertThat(lastMailTo("boss@b2b.example")).contains("User Id: ann", "Email: ann@b2b.example");

		// Approved routes to forgotPassword, so the user receives a temporary password that the
		// next line logs in with.
		call(post("/sendTempPassword?approvalStatus=Approved&approverId=boss"), user("ann", "S1", ""));
		// The response holds the recorded status Approved along with valid=true.
		assertThat(sendPassword("/checkLoggedInUserDetails?userId=ann", passwordMailedTo("ann")))
				.contains("true", "Approved");
		assertThat(sendPassword("/checkLoggedInUserDetails?userId=ann", "x")).contains("false");

		// 'true' or 'false' shows whether the update touched a row; ghost has none.
		assertThat(sendPassword("/resetPassword?userId=ann", "N3w")).isEqualTo("true");
		assertThat(sendPassword("/resetPassword?userId=ghost", "N3w")).isEqualTo("false");
		assertThat(sendPassword("/checkLoggedInUserDetails?userId=ann", "N3w")).contains("true");
	}

	@Test
	void profileAndForgotPassword() throws Exception {
		call(post("/saveRegistrationDetails"), user("bob", "S1", "Supplier User"));
		call(post("/updateProfile"), "{\"userId\":\"bob\",\"name\":\"Bobby\",\"email\":\"bob@b2b.example\"}");
		// The email is changed to another user's, so the request is refused and, as the next line
		// checks, nothing is mailed.
		assertThat(call(post("/forgotPassword"), user("bob", "S1", "").replace("bob@", "ann@"))).contains("not match");
		assertThat(greenMail.getReceivedMessages()).isEmpty();
		call(post("/forgotPassword"), user("bob", "S1", ""));
		assertThat(sendPassword("/checkLoggedInUserDetails?userId=bob", passwordMailedTo("bob"))).contains("true");
		// The name reflects the profile update, and the password comes back null.
		assertThat(call("/getLoggedInUserDetails?userId=bob")).contains("Bobby", "\"password\":null");
	}

	@Test
	void userManagementAndProjectAccess() throws Exception {
		call(post("/saveRegistrationDetails"), user("cat", "S2", "Supplier Admin"));
		call(post("/saveRegistrationDetails"), user("dan", "S3", "Supplier User"));
		assertThat(call("/checkSupplierAdminExists?supplierCode=S2")).isEqualTo("1");
		// An Admin skips the own-supplier restriction; here the supplier filter matches by name.
		assertThat(call("/getAllUserDetails?loggedInUserType=Admin&loggedInUserId=x&supplier=Supplier S3"))
				.contains("\"dan\"").doesNotContain("\"cat\"");
		// A non-admin sees only users of its own supplier, S2.
		assertThat(call("/getAllUserDetails?loggedInUserType=Supplier Admin&loggedInUserId=cat"))
				.contains("\"cat\"").doesNotContain("\"dan\"");

		// Writes projectAccess 'Invoices,Orders' from the JSON, which the access checks then split
		// on the comma.
		call(post("/updateUserDetails?editedBy=cat"), user("dan", "S3", "Supplier User"));
		assertThat(call("/getProjectAccessDetailsByUserId?userId=dan&projectName=Orders")).isEqualTo("true");
		assertThat(call("/getProjectAccessDetailsByUserId?userId=dan&projectName=Payroll")).isEqualTo("false");
	}

	@Test
	void supplierLookups() throws Exception {
		// The supplier row is inserted straight into the table, code first, then name.
		jdbcTemplate.update("INSERT INTO SUPPLIER_DETAILS VALUES (?, ?)", "S9", "Acme");
		// A code lookup answers with the name, a name lookup with the code, and an unknown code
		// gives an empty body.
		assertThat(call("/getSupplierCode?supplierCd=S9")).isEqualTo("Acme");
		assertThat(call("/getSupplierName?supplierName=Acme")).isEqualTo("S9");
		assertThat(call("/getSupplierCode?supplierCd=S8")).isEmpty();
	}

	@Test
	void saveLogInDetails() throws Exception {
		// The JSON has no logoutTime, so null is stored for it.
		call(post("/saveLogInDetails"), "{\"userId\":\"eve\",\"loginTime\":\"2026-12-17T09:00:00\"}");
		// A prefix check accepts any fractional seconds the database adds to the stored time.
		assertThat(jdbcTemplate.queryForObject("SELECT LOGIN_TIME FROM LOGIN_DETAILS WHERE USER_ID = 'eve'",
				String.class)).startsWith("2026-12-17 09:00:00");
	}

	@Test
	void mails() throws Exception {
		// The OTP in the response must equal the one in the mail.
		String otp = call("/otpGenerationForEmailVal?email=new@b2b.example");
		assertThat(lastMailTo("new@b2b.example")).contains(otp);
		otp = call("/sendOtpEmailForValidation?mail=new@b2b.example");
		assertThat(lastMailTo("new@b2b.example")).contains(otp);
		assertThat(otp).matches("\\d{6}");
		// Expects a fixed approval-style mail to go to a set approver address.
		call("/sendEmail");
		assertThat(lastMailTo("approver@company.example")).contains("waiting for your approval");
	}

	@Test
	void encryptPassword() throws Exception {
		// Fixed expected hash for this input; changing the algorithm or the encoding breaks it.
		assertThat(sendPassword("/encryptPassword", "secret")).isEqualTo("K7rIL0yjg+FK4fKpouKWlk8m3f9xPm91vo/av/Xudys=");
	}
}
