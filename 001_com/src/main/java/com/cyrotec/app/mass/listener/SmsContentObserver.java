/*
 * Forwards every content change it is notified of to a callback that tries to extract a captcha
 * from SMS. With a null handler, onChange runs on the notifying thread rather than the main
 * thread.
 */
package com.cyrotec.app.mass.listener;

import android.database.ContentObserver;

import com.cyrotec.app.mass.interfaces.ISMSContentObserver;
import com.cyrotec.app.util.LogUtil;

public class SmsContentObserver extends ContentObserver {
	private static String TAG = "SmsContentObserver";

	private ISMSContentObserver observer;

	public SmsContentObserver(ISMSContentObserver smsContentObserver) {
		super(null);
		this.observer = smsContentObserver;
	}

	@Override
	public void onChange(boolean selfChange) {
		LogUtil.wmx(TAG + " onChange");
		// 短信内容发生变化时回调，尝试提取验证码
		observer.extractCaptchaInSms();
	}
}
