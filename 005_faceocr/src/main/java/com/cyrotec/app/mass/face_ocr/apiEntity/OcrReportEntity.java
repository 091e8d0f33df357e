/*
 * Payload for the identity report: the result string and pay_no, both signed.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class OcrReportEntity {

	public String identify_result;

	public String pay_no;
}
