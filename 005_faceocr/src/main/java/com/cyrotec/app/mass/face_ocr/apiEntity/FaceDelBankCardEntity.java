/*
 * Payload for unbinding a bank card; it holds only the signed pay_no.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class FaceDelBankCardEntity {
	public String pay_no;
}
