/*
 * Holds an order id, name, pay type code, an int amount and order info.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class YMTPayEntity {
	public String order_id;
	public String order_name;
	public int payType;
	public int order_amt;
	public String order_info = "";
}
