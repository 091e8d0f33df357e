/*
 * Holds a special sale's id, name, URL and end time string.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class SpecialSaleEntity {
	public int id;
	public String name;
	public String url;
	public String end_time; // 展示的倒计时时间戳（秒），例如"1427172303"
}
