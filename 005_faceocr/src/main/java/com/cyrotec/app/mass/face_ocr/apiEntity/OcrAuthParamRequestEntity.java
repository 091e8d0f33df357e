/*
 * Payload for placing an order: the scenario, the customer id and the locally available OCR
 * channels.
 */
package com.cyrotec.app.mass.face_ocr.apiEntity;

import java.util.List;

public class OcrAuthParamRequestEntity {

	/** 业务场景 */
	public int scenario;

	/**
	 * 本地支持的渠道方
	 */
	public List<String> local_channels;

	public long customer_id;
}
