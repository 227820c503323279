/*
 * Supplier code and name pair, mapped from supplier table rows.
 */
package com.b2b.business.model;

import lombok.Data;

@Data
public class SupplierDetailsModel {
	private String supplierCd;
	private String supplierName;
}
