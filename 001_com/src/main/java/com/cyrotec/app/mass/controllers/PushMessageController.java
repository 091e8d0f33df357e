/*
 * Polls the server for pending push messages and routes each new one by its action code. A poll
 * starts from startPolling, restartPolling or pollWithPushIds, which fetch pollingRequest
 * asynchronously with this object as the callback. completedResponse then either ends the poll or
 * hands a non-empty list to handleMessages on a new thread. handleMessages reports every pulled id
 * back and keeps only ids not seen before. dispatchEffectiveMessages sorts those into database
 * rows, broadcasts, events or routed URIs, and builds one notification on the main thread for the
 * newest intent message. The static isPolling and nextController fields are shared by all
 * instances so that one poll can chain the next.
 */
package com.cyrotec.app.mass.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YmtActionRouter;
import com.cyrotec.app.mass.api.HeartBeatApi;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.mass.apiEntity.MsgPayload;
import com.cyrotec.app.mass.database.dao.interfaces.IPollingMsgDao;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.mass.manager.YmtNotificationMgr;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.MainEventManagerHelper;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class PushMessageController implements IAPICallback {


    private APIManager apiManager;
    private HeartBeatApi.PollingRequest pollingRequest;
    private HeartBeatApi.PollingResponse pollingResponse;
    /**
     * Raw list from the last successful poll. handleMessages iterates it on the worker thread.
     */
    private List<InsertMsgEntity> allMessages;
    private List<InsertMsgEntity> intentMessages;
    private List<InsertMsgEntity> plainMessages;
    /**
     * Messages that passed both the in-memory duplicate check and the database check.
     * dispatchEffectiveMessages fills plainMessages and intentMessages from it. All three lists
     * keep their contents across polls until restartPolling clears them.
     */
    private List<InsertMsgEntity> effectiveMessages;
    private String messageIdList, actionList;
    Context context;
    private Intent notificationIntent, pendingIntent;

    /**
     * 该消息是否来自于push
     */
    private boolean fromPush = true;
    private PushManager pushManager;

    /**
     * These buffers collect comma-joined ids and actions in handleMessages. Only restartPolling
     * empties them.
     */
    private StringBuffer messageIdBuffer;
    private StringBuffer actionBuffer;

    public static final int NOTIFY_FLAGS = 201443968;
    public static final int CHANNEL_ID = 23;

    /**
     * Set true by each polling entry point. Each branch of completedResponse sets it back to
     * false. For a non-empty list this happens only after handleMessages returns on the worker
     * thread.
     */
    public static boolean isPolling = false;

    /**
     * Each of the three polling entry points resets this to null before fetching, so a controller
     * stored before a poll starts is dropped rather than run.
     */
    public static PushMessageController nextController = null;

    /**
     * Written by saveMessages for each inserted row, so after the loop they hold the values of the
     * last row.
     */
    private String currentMessageId;
    private int currentAction;
    private String currentText;

    public static boolean enabled = false;

    /**
     * Constructor for polling on app open. The request carries no pushId or channel, and
     * pushManager comes from the singleton.
     */
    public PushMessageController(Context context) {
        this.context = context;
        pollingRequest = new HeartBeatApi.PollingRequest();
        apiManager = YMTApp.getApiManager();
        plainMessages = new ArrayList<>();
        intentMessages = new ArrayList<>();
        effectiveMessages = new ArrayList<>();
        messageIdBuffer = new StringBuffer();
        actionBuffer = new StringBuffer();
        fromPush = false;
        pushManager = PushManager.getInstance();
    }

    /**
     * 收到push消息时，轮询
     *
     * @param pushId
     * @param pushChannel
     */
    public PushMessageController(Context context, String pushId, int pushChannel, PushManager pushManager) {
        this.context = context;
        pollingRequest = new HeartBeatApi.PollingRequest();
        // pushChannel is read back in createIntentNotification, where only channel 3 can lead to a
        // system notification.
        pollingRequest.setPushId(pushId);
        pollingRequest.setPushChannel(pushChannel);
        apiManager = YMTApp.getApiManager();
        plainMessages = new ArrayList<>();
        intentMessages = new ArrayList<>();
        effectiveMessages = new ArrayList<>();
        messageIdBuffer = new StringBuffer();
        actionBuffer = new StringBuffer();
        fromPush = true;
        this.pushManager = pushManager;
    }

    /**
     * 打开APP时，轮询
     */
    public void startPolling() {
        // nextController is static and shared by all instances. A controller stored there while
        // this poll runs is started once, from whichever completedResponse branch ends this poll.
        nextController = null;
        isPolling = true;
        pollingRequest.setInvokedBy("open");
        // Asynchronous: the result arrives in completedResponse with this object as the callback.
        apiManager.fetch(pollingRequest, this, "");
    }

    /**
     * 收到push后，轮询
     * <p>
     * 带pushId、receiveTimes
     */
    public void pollWithPushIds() {
        nextController = null;
        isPolling = true;
        pollingRequest.setInvokedBy("push");

        // The shared receive-time map is copied and then cleared, so each recorded time is sent
        // with one poll only. Ids recorded after the clear wait for the next poll.
        Map<Long, Long> pullMsgReceiveTimesTemp = new HashMap<>();
        pullMsgReceiveTimesTemp.putAll(pushManager.pullMsgReceiveTimes);
        pushManager.pullMsgReceiveTimes.clear();

        HashMap<Long, Long> idsToQueryLatest = new HashMap<>();
        // Each stored value is subtracted from SystemClock.elapsedRealtime(), so it must be on
        // that clock for the difference to be elapsed milliseconds. For example, stored 5000 with
        // now at 8000 sends 3000 for that id.
        long currentTime = SystemClock.elapsedRealtime();
        Iterator it = pullMsgReceiveTimesTemp.keySet().iterator();
        long thisMessageId;

        //每条消息从收到至今经过的毫秒数
        if (pullMsgReceiveTimesTemp != null) {
            while (it.hasNext()) {
                thisMessageId = (long) it.next();
                if (pullMsgReceiveTimesTemp.get(thisMessageId) != null) {
                    idsToQueryLatest.put(thisMessageId, (currentTime - (long) pullMsgReceiveTimesTemp.get(thisMessageId)));
                }
            }
        }
        // Replaces any ids map left on the request by an earlier poll.
        pollingRequest.ids = idsToQueryLatest;
        apiManager.fetch(pollingRequest, this, "");
    }

    /**
     * Same as startPolling, except it first empties the buffers, joined strings and lists that
     * handleMessages appends to. Without this, ids from a previous poll on this instance would be
     * reported and dispatched again.
     */
    public void restartPolling() {
        nextController = null;
        messageIdBuffer.setLength(0);
        actionBuffer.setLength(0);
        messageIdList = null;
        actionList = null;
        effectiveMessages.clear();
        plainMessages.clear();
        intentMessages.clear();
        isPolling = true;
        pollingRequest.setInvokedBy("open");
        apiManager.fetch(pollingRequest, this, "");
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        // The identity check ties the response to this controller's own request. Anything else,
        // including a failed call, goes to the final failure branch.
        if (request == pollingRequest && response.success) {
            pollingResponse = (HeartBeatApi.PollingResponse) response.responseData;
            if (pollingResponse != null && pollingResponse.getStatus() == 0) {
                allMessages = pollingResponse.getList();
                if (allMessages != null && allMessages.size() > 0) {
                    //从服务器get到的消息列表，在没有产生ack或者保存到数据库里之前，暂存到内存中

                    Log.i("push", "allMsgList.size() " + allMessages.size());

                    // handleMessages does database lookups and a synchronous network call, so it
                    // runs off the callback thread. isPolling is cleared and the next controller
                    // started only after it returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handleMessages();
                            isPolling = false;
                            if (null != nextController) {
                                nextController.pollWithPushIds();
                            }
                        }
                    }).start();
                } else {
                    // An empty or null list still counts as a successful poll for the push id.
                    PushMessageTracer.traceSuccess(pollingRequest.getPushIdInt());

                    isPolling = false;
                    if (null != nextController) {
                        nextController.pollWithPushIds();
                    }
                }
            } else {
                // A non-zero status or missing body is traced with the status and the response log
                // id.
                PushMessageTracer.traceFailure(pollingRequest.getPushIdInt(), "" + (pollingResponse == null ? "response null" : "status:" + pollingResponse.getStatus() + ",log_id:" + response.getLogId()));
                isPolling = false;
                if (null != nextController) {
                    nextController.pollWithPushIds();
                }
            }
        } else {
            PushMessageTracer.traceFailure(pollingRequest.getPushIdInt(), "response err :" + (response.error == null ? "null" : response.error.message + ",log_id:" + response.getLogId()));
            isPolling = false;
            if (null != nextController) {
                nextController.pollWithPushIds();
            }
        }
    }


    /**
     * Intermediate callback, left empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    /**
     * Runs on the worker thread started in completedResponse, because reportPulled blocks on a
     * synchronous request.
     */
    final void handleMessages() {
        IPollingMsgDao dao = ImplFactory.getImpl(IPollingMsgDao.class);
        for (InsertMsgEntity entity : allMessages) {
            // Entries with an empty id are skipped entirely: they are neither reported nor
            // dispatched.
            if (!TextUtils.isEmpty(entity.getMessage_id())) {
                // Every id is reported, including ones already seen. For ids "7" and "8" with
                // actions 10 and 3, the buffers become "7,8," and "10,3,".
                messageIdBuffer.append(entity.getMessage_id());
                messageIdBuffer.append(",");

                actionBuffer.append(entity.getAction());
                actionBuffer.append(",");
                LogUtil.logDevTagC("hasMessage " + entity.getMessage_id());
                try {
                    // Because of the short-circuit, the database is queried only when pushManager
                    // reports the id as new. An entry must pass both checks to be dispatched.
                    if (pushManager.markSocketMessageIfNew(Integer.parseInt(entity.getMessage_id())) && !dao.hasMsg(entity.getMessage_id())) {
                        Log.i("push", "effectiveMsgList.add :" + entity.getMessage_id());
                        effectiveMessages.add(entity);
                    }
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        // The last character appended is always a comma, so deleting the last comma trims the
        // trailing separator: "7,8," becomes "7,8". With no ids, lastIndexOf returns -1, the lists
        // stay as they were, and nothing is reported.
        int strLen = messageIdBuffer.lastIndexOf(",");
        int nextStrLen = actionBuffer.lastIndexOf(",");

        if (strLen >= 0) {
            messageIdBuffer.deleteCharAt(strLen);
            messageIdList = messageIdBuffer.toString();
        }

        if (nextStrLen >= 0) {
            actionBuffer.deleteCharAt(nextStrLen);
            actionList = actionBuffer.toString();
        }

        // The pulled report is sent synchronously before any message is dispatched.
        if (!TextUtils.isEmpty(messageIdList)) {
            reportPulled(messageIdList, actionList);
        }


        if (effectiveMessages.size() > 0) {

            Log.i("push", "effectiveMsgList.size() is :" + effectiveMessages.size());
            dispatchEffectiveMessages();

        }
    }

    /**
     * 处理放到有效消息列表中的内容。
     * 需要把消息列表里的消息分发到各自的处理器
     */
    private void dispatchEffectiveMessages() {
        for (InsertMsgEntity msgEntity : effectiveMessages) {
            // 普通的消息，存到数据库
            if (msgEntity.getAction() < 10) {
                // Actions below 10 are plain messages. They are only stored, with no notification.
                plainMessages.add(msgEntity);
            }
            //来电
            else if (msgEntity.getAction() == 15) {
                // Action 15 with any other arg1 is dropped without effect.
                if ("client_call".equals(msgEntity.getArg1())) {
                    // The unread-call counter is read, incremented and written on the main
                    // handler. The broadcast is limited to this app's package.
                    YMTApp.getApp().getMainHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            int unread = YMTApp.getApp().getAppPrefs().getSharedPreferences().getInt("unread_recent_calls", 0);
                            YMTApp.getApp().getAppPrefs().getSharedPreferences().edit()
                                    .putInt("unread_recent_calls", unread + 1)
                                    .apply();
                            Intent intent = new Intent("com.cyrotec.app.activity.RECEIVER");
                            intent.setPackage(YMTApp.getApp().getPackageName());
                            context.sendBroadcast(intent);
                        }
                    });
                }
            }
            // 只是发起普通Intent的
            else if (11 == msgEntity.getAction() ||
                    10 == msgEntity.getAction() ||
                    NativePageJumpManager.getInstance().accepts(msgEntity.getAction(), msgEntity.getArg1())
                    ) {
                // Action 10 or 11 short-circuits before the jump manager is asked. Because 15 is
                // tested earlier, accepts() never sees action 15.
                this.intentMessages.add(msgEntity);
                Log.i("push", "intentMsgList.add(msgEntity) ,id " + msgEntity.getMessage_id());
            }
            else if (msgEntity.getAction() == 21) {
                //本地log
                RxEvents.getInstance().post("upload_local_logs", msgEntity.getArg1());
            }
            //更新会话消息状态
            else if (msgEntity.getAction() == 22) {
                // Action 22 with an empty payload is dropped. Otherwise arg1 is the user id, arg2
                // the session ids and arg3 a timestamp, and all three must be non-empty.
                if (!TextUtils.isEmpty(msgEntity.getPayload())) {
                    MsgPayload msgPayload = JsonHelper.fromJson(msgEntity.getPayload(), MsgPayload.class);
                    if (!TextUtils.isEmpty(msgPayload.arg1) && !TextUtils.isEmpty(msgPayload.arg2) && !TextUtils.isEmpty(msgPayload.arg3)) {

                        try {
                        // arg1 must parse as an int, and arg3 must parse as a long.
                        final int Userid = Integer.parseInt(msgPayload.arg1);
                        // arg2 holds comma-separated session ids, e.g. "12,34" gives {12, 34}.
                        // Each id is parsed with Integer.parseInt, so it must fit in an int even
                        // though it is stored as a long. A non-numeric field is logged and this
                        // message is skipped.
                        final long[] session = new long[msgPayload.arg2.split(",").length];
                        String session2s[] = msgPayload.arg2.split(",");
                        for (int i = 0; i < session2s.length; i++) {
                            session[i] = Integer.parseInt(session2s[i]);
                        }
                        final long timeStamp = Long.parseLong(msgPayload.arg3);

                        // The update is posted on an io-scheduler thread. It uses the captured
                        // values, not the emitted array.
                        Observable.just(session)
                                .subscribeOn(Schedulers.io())
                                .subscribe(longs -> MainEventManagerHelper.postUpdateMessageStatus(session, Userid, timeStamp));
                        } catch (NumberFormatException e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }


                    } else {
                        // 会话信息不完整时，跳过这条消息
                        continue;
                    }
                }
            } else {
                // Any other action is routed as a ymtaction URI carrying the action and the entity
                // as URL-encoded Gson JSON.
                LogUtil.logPairs("new action", msgEntity);
                String json = new Gson().toJson(msgEntity);
                Log.i(getClass().getSimpleName(), "push entity:" + json);
                final String url = "ymtaction://com.cyrotec.app.mass.preload/receivePush?push_action=" + msgEntity.getAction() + "&entity=" + URLEncoder.encode(json);

                YmtActionRouter.routeActionUri(url);
            }
        }

        // Both calls run even when their lists are empty. Plain messages are stored before intent
        // messages.
        saveMessages(plainMessages);

        saveIntentMessages(intentMessages);
    }

    private void saveMessages(List<InsertMsgEntity> msgList) {
        IPollingMsgDao dao = ImplFactory.getImpl(IPollingMsgDao.class);
        for (int i = 0; i < msgList.size(); i++) {
            InsertMsgEntity entity = msgList.get(i);
            if (entity != null) {
                currentText = entity.getText();
                currentAction = entity.getAction();
                currentMessageId = entity.getMessage_id();
                // Every id here already parsed with Integer.parseInt in handleMessages, so
                // Integer.valueOf succeeds. action_time is passed to Date as epoch milliseconds.
                dao.insertMsg(currentText, currentAction, Integer.valueOf(currentMessageId), new Date(entity.getAction_time()));
            }
        }
    }

    /**
     * Static set of message ids already acknowledged. It is shared by all controllers and
     * consulted when intent messages are stored.
     */
    private static HashSet<String> ackedMessageIds = new HashSet<>();

    /**
     * Null or empty ids are ignored. Duplicates collapse because the store is a set.
     */
    public static void addAckedMessageId(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            ackedMessageIds.add(messageId);
        }
    }

    private void saveIntentMessages(final List<InsertMsgEntity> msgList) {
        IPollingMsgDao dao = ImplFactory.getImpl(IPollingMsgDao.class);

        // Used as a set of distinct non-empty topics, so each topic's badge is recounted once
        // however many messages it received.
        Map<String, Boolean> topicsWithNewMsg = new HashMap<>();
        for (int i = 0; i < msgList.size(); i++) {
            InsertMsgEntity entity = msgList.get(i);
            if (entity != null) {
                String text = entity.getText();
                int action = entity.getAction();
                String message_id = entity.getMessage_id();
                String arg1 = entity.getArg1();
                // A message whose id was acknowledged before it was stored is saved as already
                // clicked.
                boolean isClicked = ackedMessageIds.contains(message_id);
                dao.insertFullMsg(text, action, entity.getTopic(), entity.getTitle(), Integer.valueOf(message_id), entity.getPayload(), arg1, new Date(entity.getAction_time()), entity.getCategory(), isClicked);
                LogUtil.logDevTagC("insertVoiceMsg ok");
                if (!TextUtils.isEmpty(entity.getTopic())) {
                    topicsWithNewMsg.put(entity.getTopic(), true);
                }
            }
        }
        //触发消息角标重新计算
        Set keySet = topicsWithNewMsg.keySet();
        // Each badge count is read back from the database after all inserts, so it includes the
        // rows just written.
        for (String key : (Set<String>) keySet) {
            int alertNumber = dao.countMsgsByKey(key);
            NewUnreadNotificationAlertManager.getInstance().postNotifyOnMainThread(key, alertNumber);
            LogUtil.logDevTagC("onNewMessageFromThread " + key + "  " + alertNumber);
        }

        // Notification work is posted to pushManager's main handler, while the database work above
        // stays on the worker thread.
        pushManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                if (msgList != null && msgList.size() > 0) {
                    //处理通知栏消息
                    int notifyIndex = (int) (System.currentTimeMillis() / 1000);
                    InsertMsgEntity lastIntentMsg = new InsertMsgEntity();
                    for (InsertMsgEntity msgEntity : msgList) {
                        PushMessageTracer.traceSuccess(Integer.parseInt(msgEntity.getMessage_id()));
                        // A message replaces the pick only when it is strictly later, so on equal
                        // action_time the earlier one in the list wins. One notification is built
                        // for the whole batch, with the batch size as the count.
                        if (msgEntity.getAction_time() > lastIntentMsg.getAction_time()) {
                            lastIntentMsg = msgEntity;
                        }
                    }

                    Log.i("push", "createIntentNotification ,lastIntentMsg is:" + lastIntentMsg.getMessage_id());
                    createIntentNotification(notifyIndex, lastIntentMsg, msgList.size());
                    notifyIndex++;
                }
            }
        });
    }

    /**
     * Broadcasts the push action, then builds at most one system notification for the given
     * message.
     */
    final void createIntentNotification(int currentNotifyId, InsertMsgEntity msgEntity, int msgCount) {

        // In the foreground, a message that isShowable rejects produces neither the broadcast nor
        // a notification. Because of the &&, isShowable and its pop-up side effect run only in the
        // foreground.
        if (YMTApp.getApp().isForeground() && !isShowable(msgEntity)) {
            return;
        }

        final Intent intent = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
        intent.putExtra("push_action", msgEntity.getAction());
        LogUtil.logDevTagC("createIntentNotification" + msgEntity.getPayload());
        intent.setPackage(YMTApp.getApp().getPackageName());
        context.sendBroadcast(intent);

        // A system notification follows only for push channel 3 while the app is in the
        // background. Otherwise only the broadcast above is sent.
        if (pollingRequest.pushChannel != 3 || YMTApp.getApp().isForeground()) {
            Log.i("push", "createIntentNotification return,because :" + (pollingRequest.pushChannel != 3) + "," + (YMTApp.getApp().isForeground()));
            return;
        }
        // Selects the tap target by action. Case 11 performs its action at once and does not
        // assign notificationIntent, so the field keeps whatever it held before.
        switch (msgEntity.getAction()) {
            case 10:

                notificationIntent = MainPluginWorkHelper.createTextIntent(msgEntity.getText(), msgEntity.getArg1());

                break;
            case 11:
                MainPluginWorkHelper.handleIntentAction(msgEntity.getArg1(), true);
                break;
            case 12:
                try {
                    notificationIntent = NativePageJumpManager.getInstance().getIntent(context, msgEntity.getArg1());
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    notificationIntent = null;
                }
                break;
            case 13:
                try {
                    notificationIntent = NativePageJumpManager.getInstance().getIntent(context, msgEntity.getArg1());
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    notificationIntent = null;
                }
                break;
            default:
                notificationIntent = null;
                break;
        }
        // For a batch of more than one message, the messages page replaces the per-action target
        // whenever that intent can be built.
        if (msgCount > 1) {
            Intent imIntent = null;
            try {
                imIntent = NativePageJumpManager.getInstance().getIntent(context, "ymtpage://com.cyrotec.app.mass/my_messages");
            } catch (NativePageJumpManager.NullReturnException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            if (imIntent != null) {
                notificationIntent = imIntent;
            }
        }
        // When no target was found, the main page is parsed with flag 1, which is
        // Intent.URI_INTENT_SCHEME.
        if (notificationIntent == null) {
            try {
                notificationIntent = Intent.parseUri("ymtpage://com.cyrotec.app.mass/main_page", 1);
            } catch (URISyntaxException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

        }

        notificationIntent.putExtra(AppConstants.EXTRA_FROM_PUSH, true);
        notificationIntent.putExtra(AppConstants.EXTRA_PUSH_MSG_ID, msgEntity.getMessage_id());
        notificationIntent.putExtra(AppConstants.EXTRA_PUSH_ACTION, msgEntity.getAction());
        notificationIntent.putExtra(AppConstants.EXTRA_PUSH_TOPIC, msgEntity.getTopic());
        notificationIntent.putExtra("from_notification", true);
        if (!TextUtils.isEmpty(msgEntity.getTopic())) {
            notificationIntent.putExtra("YMT_PUSH_JUMP_TOPIC", msgEntity.getTopic());
        }
        // setFlags replaces any flags the chosen intent already carried with
        // FLAG_ACTIVITY_CLEAR_TOP.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        StringBuilder builder = new StringBuilder();
        // Batch text is prefixed with the count. For 3 messages with text "Hi", it becomes
        // "[3条新通知]Hi", and the last argument is 0.
        if (msgCount > 1) {
            builder.append("[").append(msgCount).append("条新通知]");
            builder.append(msgEntity.getText());
            YmtNotificationMgr.getInstance().showTypedNotification(
                    currentNotifyId, builder.toString(), msgEntity.getTitle(), notificationIntent, 0);
        } else {
            builder.append(msgEntity.getText());
            int msgIdInt;
            // A single message passes its id as an int. If the id does not parse, 0 is used, the
            // same value a batch passes.
            try {
                msgIdInt = Integer.parseInt(msgEntity.getMessage_id());
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                msgIdInt = 0;
            }
            YmtNotificationMgr.getInstance().showTypedNotification(
                    currentNotifyId, builder.toString(), msgEntity.getTitle(), notificationIntent, msgIdInt);
        }
    }


    /**
     * Formats the current wall-clock time as yyyy-MM-dd HH:mm:ss, using the default locale and
     * time zone.
     */
    private static String f() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        return format.format(curDate);
    }

    public void onEvent(Object event) {

    }

    private void reportPulled(String messageIdList, String actionList) {
        HeartBeatApi.HasPulledSuccessRequest mHasPulledSuccessRequest = new HeartBeatApi.HasPulledSuccessRequest();
        mHasPulledSuccessRequest.setId(messageIdList);
        mHasPulledSuccessRequest.setAction(actionList);
        // Blocks until the request finishes, and its result is not read. This is why
        // handleMessages runs on its own thread.
        apiManager.fetchSynchronized(mHasPulledSuccessRequest, "");
    }

    /**
     * 判断当前消息是否需要显示
     */
    private boolean isShowable(InsertMsgEntity insertMsg) {
        JSONObject payload;
        try {
            // The payload must be a JSON object. If parsing fails, the method falls through to
            // false.
            payload = new JSONObject(insertMsg.getPayload());
            LogUtil.logDevTagC("handleMsgShowType" + insertMsg.getPayload());
            int show_type = 0;
            // A missing or non-integer show_type leaves it at 0, which means show. For example, {}
            // gives true.
            try {
                show_type = payload.getInt("show_type");
            } catch (JSONException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            LogUtil.logDevTagC("showType  " + show_type);
            // A value above 1 posts a pop-up with the payload and suppresses the notification; for
            // example, {"show_type":2} posts the pop-up and returns false. A value of 1 suppresses
            // it without a pop-up.
            if (show_type > 1) {
                MainEventManagerHelper.postPopUp(show_type, payload, insertMsg.getMessage_id());
                return false;
            } else if (show_type == 1) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return false;
    }

}
