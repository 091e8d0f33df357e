/*
 * Receives Xiaomi MiPush callbacks and also provides openDestination, the shared routine that
 * turns a push destination string into an opened page, used both here and by the JPush receiver.
 * Pass-through and arrived notification messages go to NotifyService with source 4, and clicks
 * open the message's destination. Command results record the registration id, alias, topic and
 * accept-time window in instance fields. A successful registration immediately sets the alias to
 * the current customer id.
 */
package com.cyrotec.app.mass.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.service.NotifyService;
import com.cyrotec.app.mass.service.StartActivitySercvice;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.util.List;

@NBSInstrumented
public class MiPushReceiver extends PushMessageReceiver {

	/**
	 * Per-instance record of the latest message content, routing target and command results; each
	 * callback overwrites the matching field.
	 */
	private String pushAppId;
	private String pushAppKey;
	private String topic;
	private String alias;
	private String userAccount;
	private String content;
	private String acceptTimeStart;
	private String acceptTimeEnd;
	private String regId;
	private long timestamp = -1L;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		content = message.getContent();
		LogUtil.logDevTagA("小米透传推送：" + content);
		JpushMessage jpushMessage = null;
		try {
			Gson gson = new Gson();
			jpushMessage = NBSGsonInstrumentation.fromJson(gson, content, JpushMessage.class);
		} catch (JsonSyntaxException e) {
			LocalLog.log(e);
		}
		// The raw content goes to NotifyService whether or not the Gson parse above succeeded.
		NotifyService.handlePush(content, 4);
		// Only the first non-empty routing field is kept, checked in the order topic, alias, user
		// account. For example, a message carrying both a topic and an alias updates only topic.
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			userAccount = message.getUserAccount();
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		content = message.getContent();
		// The extra map value is cast straight to String. A message without a destination key
		// gives null, which openDestination ignores once the app is initialized.
		String destination = (String) message.getExtra().get("destination");
		LogUtil.logDevTagA("destination:" + destination);
		LogUtil.logDevTagA("extras:" + JsonHelper.toJson(message.getExtra()));
		openDestination(context, destination);

		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			userAccount = message.getUserAccount();
		}
	}

	public static void openDestination(Context context, String destination) {
		// The page opens in one of several ways depending on app state. Before the app is
		// initialized, the URL is handed to StartActivitySercvice, even when it is empty. After
		// that, an empty destination does nothing.
		if (!YMTApp.getApp().isAppInitialized()) {// 应用未初始化时交给服务打开页面
			Intent i = new Intent(context, StartActivitySercvice.class);
			i.setAction("start_activity");
			i.putExtra("url", destination);
			context.startService(i);
		} else if (!TextUtils.isEmpty(destination)) {
			Intent i = null;
			try {
				// A destination the native jump table cannot map throws NullReturnException. That
				// is logged and leaves i null, so when an activity is showing, control falls
				// through to the my_messages page below.
				i = NativePageJumpManager.getInstance().getIntent(context, destination);
			} catch (NativePageJumpManager.NullReturnException e) {

                LocalLog.log(e);

				e.printStackTrace();
			}
			// With no current activity, an intent carrying only the URI as data, restricted to
			// this package, is started from the application, which needs FLAG_ACTIVITY_NEW_TASK.
			if (YMTApp.getApp().getCurrentActivity() == null) {
				Intent intent = new Intent();
				Uri uri = Uri.parse(destination);
				intent.setData(uri);
				intent.setPackage(context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				YMTApp.getApp().startActivity(intent);
			} else if (i != null) {
				// A tap more than 6000 ms after launchTime is opened directly by the plugin
				// helper. A tap within that window, for example 2500 ms after launch, is routed
				// through SplashActivity with the URI as data instead. The mapped intent i serves
				// only as a non-null test and is never started.
				if (SystemClock.elapsedRealtime() - YMTApp.getApp().launchTime > 6000) {
                    MainPluginWorkHelper.openPage(destination);
                } else {
					i = new Intent(context, SplashActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setData(Uri.parse(destination));
					context.startActivity(i);
				}
			} else {
                MainPluginWorkHelper.openPage("ymtpage://com.cyrotec.app.mass/my_messages");
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		content = message.getContent();
		LogUtil.logDevTagA("小米通知推送：" + content);
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			userAccount = message.getUserAccount();
		}
		JpushMessage jpushMessage = null;
		try {
			Gson gson = new Gson();
			jpushMessage = NBSGsonInstrumentation.fromJson(gson, content, JpushMessage.class);
		} catch (JsonSyntaxException e) {
			LocalLog.log(e);
		}
		// Arrived notifications are handed to NotifyService exactly like pass-through messages,
		// with source 4 and the raw content.
		NotifyService.handlePush(content, 4);
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			userAccount = message.getUserAccount();
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// A null or short argument list yields null for each missing argument; for example, a
		// one-element list gives cmdArg2 as null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Each branch acts only on result code 0. A failure is logged for register and set-alias
		// and otherwise has no effect.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				LogUtil.logDevTagA("小米注册成功");
				regId = cmdArg1;
				// 设置别名
				MiPushClient.setAlias(context, "" + UserInfoManager.getInstance().getCustomerId(), null);
			} else {
				LogUtil.logDevTagA("小米注册失败，errorcode:" + message.getResultCode());
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				alias = cmdArg1;
				LogUtil.logDevTagA("小米设置别名成功，别名为：" + alias);
			} else {
				LogUtil.logDevTagA("小米设置别名失败，errorcode:" + message.getResultCode());

			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				alias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				topic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				topic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0) {
				acceptTimeStart = cmdArg1;
				acceptTimeEnd = cmdArg2;
			}
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				regId = cmdArg1;
			}
		}
	}
}
