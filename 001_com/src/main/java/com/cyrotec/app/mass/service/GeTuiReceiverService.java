/*
 * Receives callbacks from the GeTui push SDK as a GTIntentService and passes them into the app's
 * own push handling. A new client id binds the current customer id as the push alias and is
 * broadcast as a token with channel "GETUI". An empty client id unbinds that alias instead.
 * Transmitted messages either open a "ymtpage" link directly, or are parsed as JSON into a
 * JpushMessage, posted as a local notification and forwarded to the app's PushManager. Arrived
 * notifications are only forwarded, and command results are routed by action code to handlers that
 * only log them.
 */
package com.cyrotec.app.mass.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.mass.manager.YmtNotificationMgr;
import com.cyrotec.app.mass.receiver.MiPushReceiver;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.net.URISyntaxException;

public class GeTuiReceiverService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.logDevTagA("GTIntentService" + "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Without a client id the user alias is dropped, otherwise the user id is bound as alias
        if (TextUtils.isEmpty(clientid)) {
            // Prefixing with "" turns the customer id into a string whatever its type, so the same
            // alias text is used here and in bindAlias below.
            PushManager.getInstance().unBindAlias(context, "" + UserInfoManager.getInstance().getCustomerId(), true);
        } else {
            PushManager.getInstance().bindAlias(context, "" + UserInfoManager.getInstance().getCustomerId());
            // Receivers of this YMTIntent get the client id under the "token" extra and the
            // provider name under "channel".
            Intent intent = new YMTIntent("push_set_token");
            intent.putExtra("token", clientid);
            intent.putExtra("channel", "GETUI");
            context.sendBroadcast(intent);
        }
    }


    /**
     * Any exception while logging, parsing or posting is caught by the outer catch and logged,
     * which skips the remaining steps for that message.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (msg != null) {
            // The payload bytes are decoded with the platform default charset.
            String payload = new String(msg.getPayload());
            try {
                LogUtil.logDevTagA("\u6536\u5230\u65b0\u6d88\u606f--GeTuipush--" + payload + ";gt_message_id:" + msg.getMessageId());
                LogUtil.logInfo("push_flow_1", "\u6536\u5230\u65b0\u6d88\u606f--GeTuipush--" + payload + ";gt_message_id:" + msg.getMessageId());
                // A payload that is itself a "ymtpage" link skips JSON parsing and is opened
                // through MiPushReceiver, so no notification is posted for it.
                if (!TextUtils.isEmpty(payload) && payload.startsWith("ymtpage")) {
                    MiPushReceiver.openDestination(context, payload);
                } else if (!TextUtils.isEmpty(payload)) {
                    final JpushMessage jpushMessage = JsonHelper.fromJson(payload, JpushMessage.class);
                    Intent intent = null;
                    try {
                        if (!TextUtils.isEmpty(jpushMessage.getIntent())) {
                            // The intent field is parsed as an intent: URI. A malformed value is
                            // logged and leaves intent null, so the main-page fallback below
                            // applies.
                            intent = Intent.parseUri(jpushMessage.getIntent(), Intent.URI_INTENT_SCHEME);
                        }
                    } catch (URISyntaxException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                    // Fall back to the main page when the message carries no usable intent
                    if (intent == null) {
                        try {
                            intent = Intent.parseUri("ymtpage://com.cyrotec.app.mass/main_page", Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }
                    // The message id is narrowed to int by the cast to serve as the notification
                    // id. The last argument is 0 when msg_type is 100 and 1 for any other type, so
                    // a type-100 message passes 0.
                    YmtNotificationMgr.getInstance().postNotification((int) jpushMessage.getMsg_id(), (jpushMessage.getContent()), (jpushMessage.getTitle()), intent, true, jpushMessage.getMsg_type() == 100 ? 0 : 1);
                    // The raw payload string, not the parsed object, is forwarded after the
                    // notification is posted. The fully qualified name keeps this PushManager
                    // apart from the SDK's imported PushManager.
                    com.cyrotec.app.mass.manager.PushManager.getInstance().processCustomMessage(payload,5);
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * Action codes 10009, 10010, 10011 and 10006 select the set-tag, bind-alias, unbind-alias and
     * feedback handlers, each casting the message to the matching subclass. Any other code is only
     * logged above.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.logDevTagA("onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * Unlike transmitted messages, an arrived notification posts nothing locally. Its non-empty
     * content is only forwarded to the app's PushManager with the same number 5, and failures are
     * logged.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        if (msg != null) {
            String content = new String(msg.getContent());
            try {
                LogUtil.logDevTagA("\u6536\u5230\u65b0\u901a\u77e5--GeTuipush--" + content + ";gt_message_id:" + msg.getMessageId());
                LogUtil.logInfo("push_flow_1", "\u6536\u5230\u65b0\u901a\u77e5--GeTuipush--" + content + ";gt_message_id:" + msg.getMessageId());
                if (!TextUtils.isEmpty(content)) {
                    com.cyrotec.app.mass.manager.PushManager.getInstance().processCustomMessage(content,5);
                }
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * A click is only logged as JSON; no page is opened here.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.logDevTagA("\u70b9\u51fb\u4e2a\u63a8\u901a\u77e5\uff1a" + JsonHelper.toJson(msg));
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMessage) {
        LogUtil.logDevTagA("GTIntentService" + "settag result sn = " + setTagCmdMessage.getSn() + ", code = " + setTagCmdMessage.getCode());
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        LogUtil.logDevTagA("GTIntentService" + "bindAlias result sn = " + bindAliasCmdMessage.getSn() + ", code = " + bindAliasCmdMessage.getCode());
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        LogUtil.logDevTagA("GTIntentService" + " unbindAlias result sn = " + unBindAliasCmdMessage.getSn() + ", code = " + unBindAliasCmdMessage.getCode());
    }

    /**
     * Collects the feedback fields into a single log entry; nothing is reported back or stored.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMessage) {
        String appid = feedbackCmdMessage.getAppid();
        String taskid = feedbackCmdMessage.getTaskId();
        String actionid = feedbackCmdMessage.getActionId();
        String result = feedbackCmdMessage.getResult();
        long timestamp = feedbackCmdMessage.getTimeStamp();
        String cid = feedbackCmdMessage.getClientId();

        LogUtil.logDevTagA("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

}
