/*
 * Handles MiPush SDK callbacks and turns them into app actions. Pass-through messages are shown as
 * a local notification, acknowledged to the server and forwarded to NotifyService with source code
 * 4, while arriving notification messages are only forwarded. A successful registration broadcasts
 * the token as a "push_set_token" intent and then requests an alias, whose result comes back
 * through onCommandResult. Command results and message targets are kept in instance fields that
 * every callback overwrites with its latest values.
 */
package com.cyrotec.app.push.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.push.activity.RouterActivity;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.entity.ActEntity;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.OSUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小米推送消息接收器
 */
public class MiPushReceiver extends PushMessageReceiver {
    // 注册成功后的 regId
    private String regId;
    /**
     * Body of the most recent message seen by any of the message callbacks.
     */
    private String content;
    private long lastAckTime = -1;
    private String appKey;
    private String appSecret;
    /**
     * Filled from successful command results and from each message's topic, alias or user account;
     * the latest callback wins.
     */
    private String topic, acceptTimeStart, acceptTimeEnd, userAccount, alias;

    /**
     * Builds and posts a local notification from the message's title and description, with a
     * custom sound and a click that opens RouterActivity.
     */
    private void showNotification(Context context, MiPushMessage message) {
        NotificationCompat.Builder builder;
        // The "default" channel id given here is replaced by the package-name channel set further
        // down.
        builder = new NotificationCompat.Builder(context, "default");
        builder.setAutoCancel(true);
        // The small icon is found by the drawable name from the config provider; getIdentifier
        // returns 0 when no drawable of that name exists.
        builder.setSmallIcon(BaseYMTApp.getAppContext().getResources().getIdentifier(BaseYMTApp.getInstance().getConfigProvider().getIcon(), "drawable", BaseYMTApp.getInstance().getPackageName()));
        // This sound URI is used by the channel on API 26 and up, and by the builder below that.
        Uri uri = Uri.parse("android.resource://" + BaseYMTApp.getAppContext().getPackageName() + "/raw/2131623988");
        builder.setTicker(message.getDescription());
        builder.setContentText(message.getDescription());
        builder.setContentTitle(message.getTitle());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        // set notification sound
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 sound belongs to the channel, and re-creating an existing channel does not
        // change its sound, so a new sound only takes effect under a fresh channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            NotificationChannel channel = new NotificationChannel(BaseYMTApp.getAppContext().getPackageName(), MiPushReceiver.class.getSimpleName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(uri, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        } else {
            builder.setSound(uri);
        }

        //设置通知点击事件
        String intent_uri = (String) message.getExtra().get("intent_uri");
        Intent clickIntent = new Intent(context, RouterActivity.class);
        if (intent_uri != null) {
            clickIntent.setData(Uri.parse(intent_uri));
        }
        // With request code 1 and FLAG_UPDATE_CURRENT, click intents that compare equal (same
        // target and data) share one PendingIntent whose extras are replaced by the newest.
        builder.setContentIntent(PendingIntent.getActivity(BaseYMTApp.getAppContext(), 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT, clickIntent.getExtras()));
        builder.setChannelId(BaseYMTApp.getAppContext().getPackageName());
        // Reusing the message's notify id replaces any notification already shown under that id.
        notificationManager.notify(message.getNotifyId(), builder.build());
    }

    /**
     * Posts an acknowledgement whose JSON body maps the message id to an ActEntity holding type 1,
     * the current time, whether notifications are enabled and the optional "__target_name"
     * targets.
     */
    public void sendPushAck(MiPushMessage message) {
        try {
            String messageId = message.getMessageId();
            ActEntity actEntity = new ActEntity();
            if (message.getExtra() != null && message.getExtra().get("__target_name") != null) {
                actEntity.targets = message.getExtra().get("__target_name");
            }
            actEntity.type = 1;
            actEntity.timestamp = System.currentTimeMillis();
            actEntity.barStatus = NotificationManagerCompat.from(BaseYMTApp.getAppContext()).areNotificationsEnabled() ? "Enable" : "Disable";
            Map<String, ActEntity> map = new HashMap<>();
            map.put(messageId, actEntity);
            String pushAckTag = JsonHelper.toJson3(map);

            // Default ack path, used unless the message carries a "callback" extra.
            String path = "tps/ack/xiaomi_x/0";
            if (message.getExtra() != null && message.getExtra().get("callback") != null) {
                String callback = message.getExtra().get("callback");
                URI uri = new URI(callback);
                // Only the path part of the callback is kept; its scheme, host and query are
                // dropped.
                path = uri.getPath();
                LogUtil.logDevOnly("PushAck：" + path);
            }

            // Only the success case is handled, by logging; the request is tagged with the current
            // page.
            API.fetchInPageWithTag(new HeartBeatApi.PushAckRequest(pushAckTag), path, new APICallback<YmtResponse>() {
                @Override
                public void completedResponse(IAPIRequest iapiRequest, YmtResponse response) {
                    LogUtil.logDevOnly("接口请求成功");
                }

            }, YMTSupportApp.getInstance2().getCurrentPage());

        } catch (URISyntaxException e) {
            // A malformed callback lands here, so the error is logged and no acknowledgement is
            // sent for this message.
            LocalLog.log(e, "com/ymt360/app/push/receiver/MiPushReceiver");
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the command name and, only when the result code is SUCCESS, records the
     * command's arguments in the matching fields; registration also triggers the token broadcast
     * and alias request.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First two arguments or null when the list is null or too short; for arguments ["a"],
        // cmdArg1 is "a" and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The token goes out before the alias is requested; the channel label is "XIAOMI"
                // on MIUI and "XIAOMI_X" on other systems.
                Intent intentTokenBroadcast = new YMTIntent("push_set_token");
                intentTokenBroadcast.putExtra("token", MiPushClient.getRegId(context));
                intentTokenBroadcast.putExtra("channel", OSUtil.getInstance().isMiui() ? "XIAOMI" : "XIAOMI_X");
                context.sendBroadcast(intentTokenBroadcast);
                // The alias is the app key followed directly by the user id with no separator, so
                // key "k1" and user 42 give "k142"; its result arrives later as COMMAND_SET_ALIAS.
                MiPushClient.setAlias(context, BaseYMTApp.getInstance().getConfigProvider().getAppKey() + BaseYMTApp.getInstance().getUserInfoProvider().getUserId(), null);
            } else {
                // A failed registration is only traced, with no retry from here.
                Trace.debugTraceDetail("push register fail", "xiaomi push 注册失败，getResultCode:" + message.getResultCode(),
                        "com/ymt360/app/push/receiver/MiPushReceiver");
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                alias = cmdArg1;
                LogUtil.logDevOnly("小米设置别名成功，别名为：" + alias);
            } else {
                LogUtil.logDevOnly("小米设置别名失败，errorcode:" + message.getResultCode());
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                alias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                topic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                topic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            // The start and end of the accept window come from the first and second arguments.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }
        }
    }

    /**
     * Records the message target and forwards the raw content to NotifyService with source code 4;
     * no notification is built here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        content = message.getContent();
        LogUtil.logDevOnly("小米通知推送：" + content);
        // Only one target field changes per message: the first non-empty of topic, alias and user
        // account, in that order.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
        try {
            // Malformed JSON is only logged; forwarding below still happens with the unparsed
            // content.
            JpushMessage uiEntity = new Gson().fromJson(content, JpushMessage.class);
        } catch (JsonSyntaxException e) {
            LocalLog.log(e, "com/ymt360/app/push/receiver/MiPushReceiver");
        }
        NotifyService.forwardPushMessage(content, 4);
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    /**
     * Only logs the destination and extras and records the target; no navigation is started here,
     * and the extras map must be non-null.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        content = message.getContent();
        LogUtil.logDevOnly("destination:" + message.getExtra().get("destination"));
        LogUtil.logDevOnly("extras:" + JsonHelper.toJson3(message.getExtra()));
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    /**
     * Handles pass-through messages in a fixed order: show the notification, send the ack, then
     * forward the content with source code 4, so an exception while building the notification also
     * stops the ack and the forwarding.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        content = message.getContent();
        LogUtil.logDevOnly("小米透传推送：" + content);
        LogUtil.logDevOnly("小米透传推送内容：" + JsonHelper.toJson3(message));

        showNotification(context, message);

        sendPushAck(message);
        NotifyService.forwardPushMessage(content, 4);

        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    /**
     * Keeps the registration id from the first command argument, only for a successful register
     * command; other commands are ignored.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                regId = cmdArg1;
            }
        }
    }
}
