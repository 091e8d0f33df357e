/*
 * Receives callbacks from the GeTui push SDK and turns them into app actions. A client id binds an
 * alias built from the user id and the device id, and is then broadcast as a push token.
 * Transmitted messages and arriving notifications both pass their text to
 * PushManager.processCustomMessage with the value 5. Command results are sent by action code to
 * handlers that only log them. Every callback except the empty onReceiveOnlineState first offers
 * itself to PatchProxy and returns at once when a patch takes it.
 */
package com.cyrotec.app.push.service;

import android.content.Context;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class GeTuiReceiverService extends GTIntentService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pid)}, this, changeQuickRedirect, false, 22677, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The pid is only logged; nothing is stored.
        LogUtil.d(TAG + "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (PatchProxy.proxy(new Object[]{context, clientid}, this, changeQuickRedirect, false, 22678, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty id makes this branch unbind the alias. The string must match the one
        // bindAlias builds, or a different alias is named. The two ids are joined with no
        // separator, so user 12 with device 345 and user 123 with device 45 both give "12345".
        if (TextUtils.isEmpty(clientid)) {
            //移除别名
            PushManager.getInstance().unBindAlias(context, BaseYMTApp.getApp().getUserInfo().getUserId() + BaseYMTApp.getApp().getDeviceInfoProvider().getDeviceId(), true);
        } else {
            //这里排除移除情况, gtalias 取值
            PushManager.getInstance().bindAlias(context, BaseYMTApp.getApp().getUserInfo().getUserId() + BaseYMTApp.getApp().getDeviceInfoProvider().getDeviceId());
            // Sent only when an id is present, with action push_set_token carrying the id as token
            // and GETUI as channel.
            YMTIntent mIntent = new YMTIntent("push_set_token");
            mIntent.putExtra("token", clientid);
            mIntent.putExtra("channel", "GETUI");
            context.sendBroadcast(mIntent);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage extra) {
        if (PatchProxy.proxy(new Object[]{context, extra}, this, changeQuickRedirect, false, 22679, new Class[]{Context.class, GTTransmitMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (extra != null) {
            // The payload bytes are decoded with the platform default charset.
            String payload = new String(extra.getPayload());
            try {
                LogUtil.d("收到新消息--GeTuipush--" + payload + ";gt_message_id:" + extra.getMessageId());
                LogUtil.logTag("push_flow_1", "收到新消息--GeTuipush--" + payload + ";gt_message_id:" + extra.getMessageId());
                // An empty payload is logged but not processed; 5 is passed unchanged to
                // processCustomMessage.
                if (!TextUtils.isEmpty(payload)) {
                    PushManager.getInstance().processCustomMessage(payload, 5);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/service/GeTuiReceiverService");
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes in online state are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        if (PatchProxy.proxy(new Object[]{context, cmdMessage}, this, changeQuickRedirect, false, 22680, new Class[]{Context.class, GTCmdMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.d("onReceiveCommandResult -> " + cmdMessage);
        // 按命令类型分发结果
        int action = cmdMessage.getAction();
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, changeQuickRedirect, false, 22681, new Class[]{Context.class, GTNotificationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (gtNotificationMessage != null) {
            // Same flow as onReceiveMessageData, but the text comes from the notification's
            // getContent(), so notifications reach processCustomMessage the same way, with 5.
            String payload = new String(gtNotificationMessage.getContent());
            try {
                LogUtil.d("收到新通知--GeTuipush--" + payload + ";gt_message_id:" + gtNotificationMessage.getMessageId());
                LogUtil.logTag("push_flow_1", "收到新通知--GeTuipush--" + payload + ";gt_message_id:" + gtNotificationMessage.getMessageId());
                if (!TextUtils.isEmpty(payload)) {
                    PushManager.getInstance().processCustomMessage(payload, 5);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/service/GeTuiReceiverService");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        if (PatchProxy.proxy(new Object[]{context, gtNotificationMessage}, this, changeQuickRedirect, false, 22682, new Class[]{Context.class, GTNotificationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // A click is only logged as JSON; this method opens nothing.
        LogUtil.d("点击个推通知：" + JsonHelper.toJson(gtNotificationMessage));
    }


    /**
     * 处理tag结果
     */
    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        if (PatchProxy.proxy(new Object[]{setTagCmdMsg}, this, changeQuickRedirect, false, 22683, new Class[]{SetTagCmdMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // sn and code are only logged; a failed tag command is neither retried nor reported.
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        LogUtil.d(TAG + "settag result sn = " + sn + ", code = " + code);
    }

    /**
     * 处理绑定别名结果
     */
    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMsg) {
        if (PatchProxy.proxy(new Object[]{bindAliasCmdMsg}, this, changeQuickRedirect, false, 22684, new Class[]{BindAliasCmdMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the tag handler: the outcome of the bind is only logged.
        String sn = bindAliasCmdMsg.getSn();
        String code = bindAliasCmdMsg.getCode();

        LogUtil.d(TAG + "bindAlias result sn = " + sn + ", code = " + code);
    }

    /**
     * 处理解绑别名结果
     */
    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMsg) {
        if (PatchProxy.proxy(new Object[]{unBindAliasCmdMsg}, this, changeQuickRedirect, false, 22685, new Class[]{UnBindAliasCmdMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the tag handler: the outcome of the unbind is only logged.
        String sn = unBindAliasCmdMsg.getSn();
        String code = unBindAliasCmdMsg.getCode();

        LogUtil.d(TAG + " unbindAlias result sn = " + sn + ", code = " + code);
    }

    /**
     * 处理反馈结果
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        if (PatchProxy.proxy(new Object[]{feedbackCmdMsg}, this, changeQuickRedirect, false, 22686, new Class[]{FeedbackCmdMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each feedback field is read only to build one multi-line debug log entry.
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtil.d("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);

    }
}
