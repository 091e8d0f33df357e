/*
 * One order status entry: id, time and text, each defaulting to empty.
 */
package com.cyrotec.app.mass.apiEntity;

public class PurchaseIntentiontransactionStatusEntity {
	public String order_status_id="";
	public String order_status_time="";
	public String order_status_text="";
}
