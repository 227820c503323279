/*
 * Looks up a supplier row by code or by name through one shared query helper, and returns the
 * first match or null.
 */
package com.b2b.business.service;

import com.b2b.business.model.SupplierDetailsModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SupplierDetailsService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public SupplierDetailsModel getSupplierByCode(String supplierCd) {
		return findBy("SUPPLIER_CD", supplierCd);
	}

	public SupplierDetailsModel getSupplierByName(String supplierName) {
		return findBy("SUPPLIER_NAME", supplierName);
	}

	/**
	 * The column name is concatenated into the SQL and comes only from the two fixed names passed
	 * in this class, while the value stays a bound parameter.
	 */
	private SupplierDetailsModel findBy(String column, String value) {
		return jdbcTemplate.query("SELECT * FROM SUPPLIER_DETAILS WHERE " + column + " = ?",
				new BeanPropertyRowMapper<>(SupplierDetailsModel.class), value).stream().findFirst().orElse(null);
	}
}
