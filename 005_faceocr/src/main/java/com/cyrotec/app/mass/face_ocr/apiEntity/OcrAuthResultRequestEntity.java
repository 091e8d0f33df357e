/*
 * Payload for the result query; it holds only the signed pay_no.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class OcrAuthResultRequestEntity {

	public String pay_no;
}
