/*
 * Holds a payment content string, a status code and a response number.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class SDKContentEntity {
	public String content_pay;
	public int status;
	public String resp_no;
}
