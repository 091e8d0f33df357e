/*
 * Payload for the password reset: the new password and pay_no, both signed.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class PswResetByOcrEntity {
	/** 用户重置后的密码 */
	public String password;
	public String pay_no;
}
