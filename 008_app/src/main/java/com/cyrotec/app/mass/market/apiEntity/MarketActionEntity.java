/*
 * Link action pairing a display text with a target URL string; both are null until set.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class MarketActionEntity {

	private String text;

	private String target_url;

	public void setText(String text) {
		this.text = text;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}

	public String getText() {
		return text;
	}

	public String getTarget_url() {
		return target_url;
	}
}
