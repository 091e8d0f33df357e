/*
 * Serializable pair of a trend's text and its creation time, both kept as unparsed Strings.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class ProvisionTrendEntity implements Serializable {
	private String trend_content;
	private String created_time;

	public String getTrend_content() {
		return trend_content;
	}

	public void setTrend_content(String trend_content) {
		this.trend_content = trend_content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
}
