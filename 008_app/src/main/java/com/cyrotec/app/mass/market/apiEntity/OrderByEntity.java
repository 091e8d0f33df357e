/*
 * Sort option set in one constructor: an int key, a direction flag and a label, all public and
 * mutable.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class OrderByEntity {

	public int orderBy;

	/**
	 * 正序还是倒序
	 */
	public boolean isPositive;

	/**
	 * 文案
	 */
	public String text;

	public OrderByEntity(int orderBy, boolean isPositive, String text) {
		this.orderBy = orderBy;
		this.isPositive = isPositive;
		this.text = text;
	}
}
