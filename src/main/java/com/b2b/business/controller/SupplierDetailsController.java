/*
 * Resolves suppliers in both directions through SupplierDetailsService: a lookup by code returns
 * the supplier name, and a lookup by name returns the code, each as a plain-text 200 response.
 */
package com.b2b.business.controller;

import com.b2b.business.model.SupplierDetailsModel;
import com.b2b.business.service.SupplierDetailsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@CrossOrigin
public class SupplierDetailsController {
	@Autowired
	private SupplierDetailsService supplierService;

	@GetMapping(value = "/getSupplierCode")
	public ResponseEntity<String> getSupplierByCode(@RequestParam String supplierCd) throws Exception {

		SupplierDetailsModel model = supplierService.getSupplierByCode(supplierCd);
		// A null lookup result becomes a ResponseStatusException, which Spring turns into a 404
		// whose reason includes the searched value.
		if (model == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No supplier code found>>>>" + supplierCd);
		}
		return new ResponseEntity<String>(model.getSupplierName(), HttpStatus.OK);
	}

	@GetMapping(value = "/getSupplierName")
	public ResponseEntity<String> getSupplierByName(@RequestParam String supplierName) throws Exception {

		SupplierDetailsModel model = supplierService.getSupplierByName(supplierName);
		if (model == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No supplier Name found>>>>" + supplierName);
		}
		// Returns the opposite field to the one searched, e.g. a name query answers with
		// supplierCd.
		return new ResponseEntity<String>(model.getSupplierCd(), HttpStatus.OK);
	}
}
