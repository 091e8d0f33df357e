/*
 * Dispatches one incoming push or socket message, given the Boolean result of a duplicate check
 * such as the one PushManager$9 computes. processMessage drops a message already seen and passes
 * the raw text to the manager's msgHandler. A message flagged as carrying new chat content is
 * either applied directly or starts a pull controller. Otherwise msg_type picks a handler: tag
 * update, webview helper, type-4 notification, chat fetch (100), stored chat batch (101),
 * daily-recommend notification (200), or routing to the preload module. Types 100 and 101 do their
 * DAO work on an IO thread and finish on the main thread.
 */
package com.cyrotec.app.push;

import android.content.Intent;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ImplFactory;

import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushManager$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;
    /**
     * Unparsed message text, given to msgHandler and, for unknown types, URL-encoded into the
     * preload route.
     */
    final String rawMessage;
    final JpushMessage message;
    /**
     * Delivery kind: PushManager$8$1 maps 1 or 4 to push and 3 to socket, and it is also handed to
     * PushMessageController.
     */
    final int pushType;

    PushManager$8(
            PushManager pushmanager, String s, JpushMessage jpushmessage, int i
    ) {
        manager = pushmanager;
        rawMessage = s;
        message = jpushmessage;
        pushType = i;
    }

    @Override
    public void call(Object obj) {
        processMessage((Boolean) obj);
    }

    public void processMessage(Boolean hasMessage) {
        if (PatchProxy.proxy(new Object[]{hasMessage}, this, changeQuickRedirect, false, 23060, new Class[]{Boolean.class},
                void.class).isSupported) {
            return;
        }
        Log.info("push_flow_4", "begin_process_drop", "com/cyrotec/app/push/PushManager$8");
        // The check runs before msgHandler, so a duplicate reaches neither the handler nor any
        // branch below.
        if (hasMessage) {//已经处理过该消息
            LogUtil.info("消息已经处理  不再处理  2个推送渠道去重");
            return;
        }
        // A throwing msgHandler is logged and swallowed so that the type-specific handling below
        // still runs.
        try {
            if (manager.msgHandler != null) {
                manager.msgHandler.onMessage(rawMessage);
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/push/PushManager$8");
            e.printStackTrace();
        }
        Log.info("push_flow_4", "begin_process", "com/cyrotec/app/push/PushManager$8");
        // The new-message flag takes priority over msg_type: a flagged message never reaches the
        // type branches.
        if (message.isHasNewMessage()) {
            // When PushManager.access$11900 accepts the message, its payload is applied at once
            // and no pull starts.
            if (PushManager.access$11900(manager, message)) {
                LogUtil.logTagged("push_flow_5", "socket_chat_command");
                manager.processMessagePayload(message, true);
            } else {
                // 准备拉新消息
                LogUtil.info("---发起心跳---");
                LogUtil.logTagged("push_flow_5", "pull_msg");
                // Pull start time per message id, kept on the manager.
                manager.pullMsgTimes.put(message.getMsg_id(), SystemClock.elapsedRealtime());
                // Only one PushMessageController runs at a time. If one is running, the new one is
                // parked in pendingController and replaces any controller parked earlier, so of
                // several ids that arrive during a pull only the last one waits.
                if (!PushMessageController.isRunning) {
                    PushMessageTracer.onPullStart(message.getMsg_id());
                    new PushMessageController(BaseYMTApp.getApp(), "" + message.getMsg_id(), pushType, PushManager.getInstance()).start();
                } else {
                    PushMessageController.pendingController = new PushMessageController(BaseYMTApp.getApp(), "" + message.getMsg_id(), pushType, PushManager.getInstance());
                }
            }
        } else if (message.getMsg_type() == 2) {
            PushManager.getInstance().setTags(message.getMsg_args().getNewtags());

        } else if (message.getMsg_type() == 3) {
            PushManager.access$11700(manager, message.getMsg_args().getWebview(), "" + message.getMsg_id());
        } else if (message.getMsg_type() == 4) {
            manager.showMsgType4Notification(message.getContent(), "" + message.getMsg_id());
        } else if (message.getMsg_type() == 100) {
            ChatMsgTracer.onNewMsgPush();
            //记录消息接收时间
            manager.pendingNewMsgTimes.put(message.getMsg_id(), SystemClock.elapsedRealtime());
            // The DAO insert runs on the IO thread (PushManager$8$2), then PushManager$8$1
            // notifies on the main thread.
            Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new PushManager$8$2(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushManager$8$1(this));
        } else if (message.getMsg_type() == 101) {
            // Order: insert the id (PushManager$8$5), write chat messages and tips
            // (PushManager$8$4), both on the IO thread, then post the event on the main thread
            // (PushManager$8$3).
            Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new PushManager$8$5(this)).doOnNext(new PushManager$8$4(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushManager$8$3(this));
        } else if (message.getMsg_type() == 200) {
            //每日推荐
            long actionTime = message.getMsg_args().getAction_time();
            // A zero action time falls back to the current time in epoch milliseconds.
            if (actionTime == 0) actionTime = System.currentTimeMillis();
            // 记录时间
            PushSharePreference.getInstance().setRecommendTime(actionTime);
            PushSharePreference.getInstance().setHasRecommend(true);
            Intent intent;
            // If the page intent cannot be built, the method returns with the recommend flags
            // already saved, and no notification is shown.
            try {
                intent = PushRouter.createPageIntent(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/daily_recommend_users");
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/push/PushManager$8");
                e.printStackTrace();
                return;
            }
            Intent wrapIntent = PushRouter.wrapIntent(intent);
            // A null wrapIntent is still passed to showNotification, only without the id and topic
            // extras.
            if (wrapIntent != null) {
                wrapIntent.putExtra(PushConstants.INTENT_NOTIFICATION_ID, message.getMsg_id());
                wrapIntent.putExtra("YMT_PUSH_JUMP_TOPIC", "daily_recommend");
            }
            // Every daily-recommend notification uses the same id, 99.
            YmtNotificationMgr.getInstance().showNotification(99, "有新的推荐客户", "每日推荐", wrapIntent);
        } else {
            // 其它类型交给mass的preload处理
            LogUtil.logValue("receive socket in mass, type", Integer.valueOf(message.getMsg_type()));
            // URLEncoder.encode without a charset uses the platform default encoding; the encoded
            // raw text becomes the msg query value.
            PushRouter.route("ymtaction://com.cyrotec.app.mass.preload/receiveSocket?msg="
                    + URLEncoder.encode(rawMessage));
        }
    }
}
