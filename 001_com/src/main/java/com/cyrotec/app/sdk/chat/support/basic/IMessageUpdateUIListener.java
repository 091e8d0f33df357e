/*
 * Callbacks through which the chat managers push message changes, progress-dialog state and send
 * outcomes back to the UI layer; the image and location managers null-check their listener before
 * each call.
 */
package com.cyrotec.app.sdk.chat.support.basic;

import android.app.Activity;

import com.cyrotec.app.push.entity.YmtMessage;

public interface IMessageUpdateUIListener {
	void onMessageUpdated(YmtMessage message);

	void onRefresh();

	void showProgressDialog();

	void dismissProgressDialog();

	void onCancel();

	void onActivityRequest(Activity activity, String filePath);

	void onImageNotUploadable();

	void onMessageSendFailed(YmtMessage message);

	void onSendPrepared();

	/**
	 * 发送消息的callback
	 */
	void onMessageSent();
}
