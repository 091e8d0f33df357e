/*
 * Holds share content: a title, summary, image URL and target URL.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class ShareEntity {
	public String title;
	public String summary;
	public String imgUrl;
	public String targetUrl;
}
