package com.cyrotec.app.mass.face_ocr.apiEntity;

/**
 * 实名认证下单返回的参数：订单号、姓名、身份证号与OCR渠道
 */
public class OcrAuthParamEntity {

	/** 订单号，之后的请求都以它为键 */
	private String pay_no;

	private String realname;

	private String id_no;

	/** 服务端选定的OCR渠道 */
	private String channel_supplier;

	public String getPay_no() {
		return pay_no;
	}

	public String getReal_name() {
		return realname;
	}

	public void setReal_name(String real_name) {
		this.realname = real_name;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getChannel_supplier() {
		return channel_supplier;
	}
}
