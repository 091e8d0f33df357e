/*
 * Single-method callback that passes one integer selection to its implementer.
 */
package com.cyrotec.app.plugin.common.listener;

public interface WeChatSelectListener {
	public void Callback(int select);
}
