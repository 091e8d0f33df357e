/*
 * Body of the result query reply, holding a single integer result.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

public class OcrAuthResultResponseEntity {

	public int result;
}
