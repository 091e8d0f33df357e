/*
 * Main-thread consumer of the database duplicate check that PushManager.processCustomMessage
 * starts, carrying the raw JSON, the parsed JpushMessage and the channel constant it arrived on. A
 * message already known to the DAO is dropped; otherwise the optional PushMsgHandler sees the raw
 * JSON first and the message is dispatched. A has-new-message flag starts or queues a pull through
 * PushMessageController, types 2, 3, 4 and 200 set tags or show notifications, types 100 and 101
 * store the id on the io scheduler and then pull or save messages, and anything else is routed
 * onward as an action URI.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.push.manager.PushMessageTracer;
import android.content.Intent;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YmtActionRouter;
import com.cyrotec.app.mass.apiEntity.JpushMessage;
import com.cyrotec.app.mass.controllers.PushMessageController;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushManager$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;
    final String msgJson;
    final JpushMessage message;
    final int channel;

    PushManager$4(PushManager pushManager, String msgJson, JpushMessage message, int channel) {
        this.pushManager = pushManager;
        this.msgJson = msgJson;
        this.message = message;
        this.channel = channel;
    }

    @Override
    public void call(Object o) {
        this.onDedupChecked((Boolean) o);
    }

    public void onDedupChecked(Boolean hasProcessed) {
        if (PatchProxy.proxy(new Object[]{hasProcessed}, this, changeQuickRedirect, false, 2020, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        Log.i("push_flow_4", "begin_process_drop");

        // True when PushManager$5 found the msg_id in the DAO, so a message already handled via
        // another channel is skipped.
        if (hasProcessed) {
            LogUtil.logDevTagC("消息已经处理  不再处理  2个推送渠道去重");
            return;
        }
        // Handler errors are logged and swallowed so the dispatch below still runs.
        try {
            if (this.pushManager.pushMsgHandler != null) {
                this.pushManager.pushMsgHandler.onPushMessage(this.msgJson);
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        Log.i("push_flow_4", "begin_process");
        // The has-new-message flag is checked before msg_type, so it wins over any type the
        // message also carries.
        if (message.isHasNewMessage()) {//拉取消息

            LogUtil.logDevTagC("---发起心跳---");
            LogUtil.logInfo("push_flow_5", "pull_msg");
            // Keyed by msg_id with the monotonic elapsedRealtime clock, so wall-clock changes do
            // not affect the stored time.
            this.pushManager.pullMsgReceiveTimes.put(message.getMsg_id(), SystemClock.elapsedRealtime());
            // Only one poll runs at a time; while one is active, a new controller is parked in
            // nextController, and a later arrival replaces an earlier parked one, so only the
            // latest is kept.
            if (!PushMessageController.isPolling) {

                PushMessageTracer.recordReceived(message.getMsg_id());
                (new PushMessageController(YMTApp.getApp(), message.getMsg_id() + "", channel, PushManager.getInstance())).pollWithPushIds();
            } else {
                //正在拉取时，记录下一次要执行的拉取
                PushMessageController.nextController = new PushMessageController(YMTApp.getApp(), message.getMsg_id() + "", channel, PushManager.getInstance());
            }
        } else if (message.getMsg_type() == 2) {//设置标签
            PushManager.getInstance().setJPushTags(message.getMsg_args().getNewtags());
        } else if (message.getMsg_type() == 3) {//webview 显示
            PushManager.accessShowWebviewNotification(pushManager, message.getMsg_args().getWebview(), message.getMsg_id() + "");
        } else if (message.getMsg_type() == 4) {//主题通知
            pushManager.showTopicNotification(message.getContent(), message.getMsg_id() + "");
        } else if (message.getMsg_type() == 100) {//对话消息通知
            ChatMsgTracer.markStartEvent();

            // Read and cleared by PushManager.requestNewMessages, which reports the time from
            // receipt to request for each id.
            this.pushManager.chatMsgReceiveTimes.put(message.getMsg_id(), SystemClock.elapsedRealtime());

            //记录消息ID后拉取新消息
            Observable.just(ImplFactory.getImpl(IPollingMsgDao.class))
                    .subscribeOn(Schedulers.io())
                    .map(new PushManager$4$2(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PushManager$4$1(this));
        } else if (message.getMsg_type() == 101) {//对话消息通知
            //记录消息ID后保存推送携带的消息
            Observable.just(ImplFactory.getImpl(IPollingMsgDao.class))
                    .subscribeOn(Schedulers.io())
                    .map(new PushManager$4$5(this))
                    .doOnNext(new PushManager$4$4(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PushManager$4$3(this));

        } else if (message.getMsg_type() == 200) {//推荐用户
            // A zero action_time falls back to the current wall-clock time.
            long action_time = message.getMsg_args().getAction_time();
            if (action_time == 0l)
                action_time = System.currentTimeMillis();
            YMTApp.getApp().getAppPrefs().setDailyRecommend(action_time);


            YMTApp.getApp().getAppPrefs().setDailyRecommendHasNew(true);

            // If NativePageJumpManager throws, the error is logged and no notification is shown;
            // the preferences above are already saved.
            Intent intent = null;
            try {
                intent = NativePageJumpManager.getInstance().getIntent(YMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/daily_recommend_users");
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return;
            }
            intent = PluginManager.getInstance().getPluginIntent(intent);

            // Extras are added only when an intent exists; showNotification receives whatever
            // getPluginIntent returned.
            if (intent != null) {
                intent.putExtra(AppConstants.PUSH_MSG_ID, message.getMsg_id());
                intent.putExtra("YMT_PUSH_JUMP_TOPIC", "daily_recommend");
            }

            // This notice always uses the id 99.
            YmtNotificationMgr.getInstance().showNotification(99, "有新的推荐客户", "每日推荐", intent);
        } else {
            LogUtil.logPairs("receive socket in mass, type", Integer.valueOf(message.getMsg_type()));
            // The raw JSON is URL-encoded so characters such as & and = cannot split the msg query
            // parameter.
            YmtActionRouter.routeActionUri("ymtaction://com.cyrotec.app.mass.preload/receiveSocket?msg=" + (URLEncoder.encode(msgJson)));
        }
    }
}
