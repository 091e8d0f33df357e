/*
 * Payload for changing the login mobile: pay_no, the new customer id and the old mobile number.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class AccountChangeEntity {
	public String pay_no;

	/** 新手机号对应用户customer_id */
	public long new_customer_id;

	/** 原手机号 */
	public String old_mobile;

}
