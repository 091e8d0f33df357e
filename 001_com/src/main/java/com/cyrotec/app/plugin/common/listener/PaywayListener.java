/*
 * Single-method callback; the result arrives as one String value.
 */
package com.cyrotec.app.plugin.common.listener;

/**
 * 支付结果回调
 */

public interface PaywayListener {
	void Callback(String data);
}
