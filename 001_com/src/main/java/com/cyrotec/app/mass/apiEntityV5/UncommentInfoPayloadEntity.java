/*
 * Holds the arg_ values: title, customer id, price and its unit code, dial, type, avatar, name,
 * product and related id; the strings default to empty.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class UncommentInfoPayloadEntity {
	public String arg_title = "";
	public long arg_customer_id;
	public int arg_price_unit; // 计价单位
	public String arg_dial = "";
	public String arg_type = "";
	public String arg_avatar = "";
	public String arg_name = "";
	public String arg_price = "";
	public String arg_product = "";
	public long arg_related_id;
}
