/*
 * Handles JPush broadcasts by action. Custom messages and received notifications both parse the
 * message JSON with Gson, and only when that yields an object is the raw string passed to
 * NotifyService. A tapped notification reads a destination from the extras JSON and routes it
 * through MiPushReceiver.openDestination, the same page-opening path the Xiaomi receiver uses. A
 * registration broadcast with a non-empty id is forwarded as a push_set_token intent tagged JPUSH,
 * followed by an alias request to PushManager.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.mass.service.NotifyService;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JpushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		LogUtil.logDevTagA("极光消息source："+message);
		LogUtil.logInfo("JpushReceiver onReceive action", intent.getAction() + "   " + bundleToString(bundle));
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
			LogUtil.logInfo("push_flow_1", "JpushReceiver onReceive message: " + message);
			LogUtil.logDevTagA("极光消息：" + message);
			// Parsing acts as a validity check. Malformed JSON is logged and drops the message,
			// while valid JSON leads to notifyNewMessage, which rereads the string from the bundle
			// instead of using the parsed object.
			JpushMessage jpushMessage = null;
			try {
				Gson gson = new Gson();
				jpushMessage = NBSGsonInstrumentation.fromJson(gson, message, JpushMessage.class);
			} catch (JsonSyntaxException e) {
                LocalLog.log(e);
			}
			if (jpushMessage != null) {
				try {
					notifyNewMessage(context, bundle);
				} catch (Exception e) {
                    LocalLog.log(e);

					e.printStackTrace();
				}
			}
		}else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
			LogUtil.logDevTagA("极光通知消息："+ bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")+"/"+bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA"));
			LogUtil.logInfo("push_flow_1", "JpushReceiver onReceive message: " + message);
			LogUtil.logDevTagA("极光消息：" + message);
			JpushMessage jpushMessage = null;
			try {
				Gson gson = new Gson();
				jpushMessage = NBSGsonInstrumentation.fromJson(gson, message, JpushMessage.class);
			} catch (JsonSyntaxException e) {
                LocalLog.log(e);
			}
			if (jpushMessage != null) {
				try {
					notifyNewMessage(context, bundle);
				} catch (Exception e) {
                    LocalLog.log(e);
					e.printStackTrace();
				}
			}
		}else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

			// Starts empty so that a missing EXTRA (which falls back to "{}") or a missing
			// destination key (which throws JSONException) still reaches openDestination. There,
			// an empty destination only has an effect before the app is initialized.
			String destination = "";

			try {
				JSONObject extrasJson = NBSJSONObjectInstrumentation.init(intent.getExtras().getString("cn.jpush.android.EXTRA", "{}"));
				destination = extrasJson.getString("destination");

			} catch (JSONException e) {
                LocalLog.log(e);
				e.printStackTrace();
			}
			LogUtil.logDevTagA("destination:" + destination);

			MiPushReceiver.openDestination(context, destination);
		}
        else if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");

			Log.i("push", "JPushInterface.ACTION_REGISTRATION_ID " + regId);
			if (!TextUtils.isEmpty(regId)) {
				// This is the same push_set_token broadcast the Huawei receiver sends, with an
				// added channel extra of JPUSH.
				Intent intent1 = new YMTIntent("push_set_token");
				intent1.putExtra("token", regId);
				intent1.putExtra("channel", "JPUSH");
				context.sendBroadcast(intent1);
				// Alias setup is attempted only after a non-empty registration id has arrived.
				PushManager.getInstance().setJPushAlias();
			} else {
				Trace.logErrorPair("push register fail","jpush 注册失败，reg_id 为空:");
			}
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean isConnected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
		}

	}//onReceive

	/**
	 * Passes the raw message string to NotifyService.handlePush with source 1; the Xiaomi receiver
	 * uses 4 for the same call. Any exception is caught and logged by onReceive.
	 */
	private void notifyNewMessage(Context context, Bundle bundle) throws Exception {

		String message = bundle.getString("cn.jpush.android.MESSAGE");
		LogUtil.logDevTagA("收到新消息--Jpush--" + message);

		NotifyService.handlePush(message, 1);
	}

	// 打印所有的 intent extra 数据
	private String bundleToString(Bundle bundle) {
		if (bundle == null)
			return null;
		// Builds key:value pairs each followed by two spaces. For example, a bundle holding a=1
		// and b=x gives "a:1  b:x  ", including the trailing separator; a null bundle yields null.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			Object object = bundle.get(key);
			sb.append(key).append(":").append(object).append("  ");

		}
		return sb.toString();
	}

}//JpushReceiver
