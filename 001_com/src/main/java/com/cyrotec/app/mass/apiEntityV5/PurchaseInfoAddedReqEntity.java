/*
 * Holds an expected maximum and minimum price as strings, both empty by default.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class PurchaseInfoAddedReqEntity {
	public String expected_price_max = "";
	public String expected_price_min = "";
}
