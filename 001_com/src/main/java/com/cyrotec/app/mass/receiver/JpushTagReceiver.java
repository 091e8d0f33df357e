/*
 * Receives JPush tag and alias operation results. When a result carries a non-empty tag set or
 * alias, it records success in the app preferences. This receiver never sets either flag back to
 * false, so an empty result leaves the stored flag as it was.
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.LogUtil;

public class JpushTagReceiver extends JPushMessageReceiver {

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
		if (null != jPushMessage.getTags() && jPushMessage.getTags().size() > 0) {
			LogUtil.logDevTagA("设置Jpush标签成功");
			YMTApp.getApp().getAppPrefs().setJpushIsSetTags(true);
		}
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
		LogUtil.logDevTagA("JpushTagReceiver onAliasOperatorResult.");
		if (!TextUtils.isEmpty(jPushMessage.getAlias())) {
			LogUtil.logDevTagA("设置Jpush别名成功");
			YMTApp.getApp().getAppPrefs().setJpushIsSetAlias(true);
		}
	}
}
