/*
 * Holds one main-page function entry and orders entries by their seq position, so sorting a list
 * of them puts the lowest seq first. Its string fields start as empty text rather than null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 主页面功能入口entiry
 */
public class MainPageFunctionEntity implements Comparable<MainPageFunctionEntity>{

	@Override
	public int compareTo(MainPageFunctionEntity another) {
		// Sorts ascending by seq. Seq 1 against seq 3 returns -1, and equal seq returns 0, so a
		// stable sort keeps equal-seq entries in their prior order.
		if (this.getSeq()<another.getSeq()){
			return -1;
		}else if (this.getSeq()>another.getSeq()){
			return 1;
		}
		return 0;
	}

	// 提示badge
	private String alert_tag = "";
	// 功能id
	private String fid = "";
	// 功能类型
	private int ftype;
	// icon链接
	private String icon_url = "";
	// 功能名称
	private String title = "";
	// 名称后面的说明
	private String remark = "";
	// 位置，用于排序
	private int seq;
	// 跳转链接
	private String target_url = "";

	public String getAlert_tag() {
		return alert_tag;
	}


	public String getFid() { return fid; }


	public int getFtype() { return ftype; }


	public String getIcon_url() { return icon_url; }


	public String getRemark() {
		return remark;
	}


	public int getSeq() {
		return seq;
	}


	public String getTarget_url() {
		return target_url;
	}


	public String getTitle() {
		return title;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}


	public void setTitle(String title) {
		this.title = title;
	}
}
