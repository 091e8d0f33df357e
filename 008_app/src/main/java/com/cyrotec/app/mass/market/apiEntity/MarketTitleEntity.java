/*
 * Pairs a title string with its integer id, both set and read through plain accessors.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class MarketTitleEntity {
	
    private String title;//标题文字

    private int title_id;//标题id

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_id(int title_id) {
		this.title_id = title_id;
	}

	public String getTitle() {
		return title;
	}

	public int getTitle_id() {
		return title_id;
	}
}
