/*
 * Describes one published market entry: ids, a status flag, an update permission, title, date
 * string and description. Fields are private with getters only, so only reflection or code inside
 * this class can set them.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class PublishMarketEntity {
	
	private int publish_id;//发布id

	private int flag;//添加状态标记

	private int title_id;//标题id

    private boolean can_update;//判断是否能够更新

    private String title;//标题文字

    private String date;//日期

    private String desc;//发布说明

	public int getPublish_id() {
		return publish_id;
	}

	public int getFlag() {
		return flag;
	}

	public int getTitle_id() {
		return title_id;
	}

	public boolean isCan_update() {
		return can_update;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getDesc() {
		return desc;
	}
}
