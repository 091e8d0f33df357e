/*
 * Carries page identity fields for stats, and every field starts as an empty string rather than
 * null.
 */
package com.cyrotec.app.stat.ymtinternal.entity;

public class PageInfoEntity {

	public String page_name = "";
	public String page_id = "";
	public String ref_ext = "";
	public String net_page_id = "";
	public String net_page_name = "";
}
