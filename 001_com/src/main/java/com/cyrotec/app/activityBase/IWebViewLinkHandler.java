/*
 * Callback that decides whether a web view link URL is handled natively.
 */
package com.cyrotec.app.activityBase;

public interface IWebViewLinkHandler {
	public boolean handleNativeLink(String url);
}
