/*
 * Single-method callback that receives a result string on success; it has no failure method.
 */
package com.cyrotec.app.plugin.common.listener;

public interface WxCallBackListener
{
	void success(String result);

}
