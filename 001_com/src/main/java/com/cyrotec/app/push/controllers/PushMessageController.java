/*
 * Pulls pending push messages from a polling endpoint, drops ones already seen, and routes each
 * remaining message by its action code. A poll method tags the shared HeartBeatApi request and
 * sends it with this object as callback. completedResponse hands a non-empty list to a background
 * task running dealWithAllMessages, which reports every numeric id back to the server and passes
 * new messages to dispatchMessages. Dispatch stores actions below 10 as voice messages and actions
 * 10 to 13 as intent messages, handing the latest of these to createIntentNotification; other
 * actions become broadcasts, events, status updates or a router call. The static pollingInFlight
 * flag is true from each poll until its response is handled, and the static receivedMessageIds set
 * is shared by all instances.
 */
package com.cyrotec.app.push.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.BaseImplFactory;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.PushEventManagerHelper;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.PushRouter;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.mass.apiEntity.MsgPayload;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 真正的消息的收发点
 * <p/>
 * manager类，处理业务逻辑的
 */
public class PushMessageController implements IAPICallback {

    public static final int PUSH_RETRY_LIMIT = 23;
    private Context context;
    private HeartBeatApi.PollingRequest pollingRequest;
    private HeartBeatApi.PollingResponse pollingResponse;
    private boolean polling;
    /**
     * Static hook for a chained poll: completedResponse calls pollAfterPush on it when it is
     * non-null, and each poll method in this class sets it to null before sending.
     */
    public static PushMessageController instance;
    /**
     * Shared by every instance; markReceived adds ids here and insertIntentMessages reads it to
     * set the last flag passed to insertIntentMsg.
     */
    private static HashSet<String> receivedMessageIds = new HashSet<>();
    /**
     * Ids parsed from each polled list, sent to the server by reportPulled.
     */
    private ArrayList<Long> pulledMessageIds;
    private String lastText;
    private int lastAction;
    public static final int notificationFlags = 201443968;
    private String lastMessageId;
    private Intent pendingIntent;
    private String pendingText;
    private List<InsertMsgEntity> allMsgList;
    private List<InsertMsgEntity> voiceMsgList;
    private List<InsertMsgEntity> intentMsgList;
    /**
     * Messages that passed both the push manager call and the database check in
     * dealWithAllMessages; dispatchMessages splits them into voiceMsgList and intentMsgList.
     */
    private List<InsertMsgEntity> effectiveMsgList;
    private PushManager pushManager;
    /**
     * Kept across calls: action 11 does not assign it in createIntentNotification, so it keeps
     * whatever the previous call left.
     */
    private Intent notificationIntent;
    /**
     * True from the start of each poll until completedResponse finishes the matching path; for a
     * non-empty list it drops only after the background task has run.
     */
    public static boolean pollingInFlight = false;
    public static boolean pendingStart = false;

    /**
     * Uses the global PushManager and sets no push id or channel on the request.
     */
    public PushMessageController(Context context) {
        this.context = context;
        this.pollingRequest = new HeartBeatApi.PollingRequest();
        voiceMsgList = new ArrayList<InsertMsgEntity>();
        intentMsgList = new ArrayList<InsertMsgEntity>();
        effectiveMsgList = new ArrayList<InsertMsgEntity>();
        this.polling = false;
        this.pushManager = PushManager.getInstance();
        this.pulledMessageIds = new ArrayList<>();
    }

    /**
     * Sets push id and channel on the request; the channel later decides whether
     * createIntentNotification builds a notification intent, which it does only for channel 3.
     */
    public PushMessageController(Context context, String pushId, int pushChannel, PushManager instance) {
        this.context = context;
        this.pollingRequest = new HeartBeatApi.PollingRequest();
        this.pollingRequest.setPushId(pushId);
        this.pollingRequest.setPushChannel(pushChannel);
        voiceMsgList = new ArrayList<InsertMsgEntity>();
        intentMsgList = new ArrayList<InsertMsgEntity>();
        effectiveMsgList = new ArrayList<InsertMsgEntity>();
        polling = true;
        pushManager = instance;
        this.pulledMessageIds = new ArrayList<>();
    }

    /**
     * Null or empty ids are ignored; a duplicate id leaves the set unchanged.
     */
    public static void markReceived(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        receivedMessageIds.add(msgId);
    }

    /**
     * Does nothing; all handling of a poll result is in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

    }


    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
        // Only the controller's own request object counts, compared by identity; a failed response
        // or any other request goes to the error branch below, which still reports against
        // pollingRequest's push id.
        if (apiRequest == pollingRequest && response.success) {
            pollingResponse = (HeartBeatApi.PollingResponse) (response.responseData);

            // Status 0 is the only accepted status; any other status, or a missing body, is traced
            // as an error with the status and log id.
            if (pollingResponse != null && pollingResponse.getStatus() == 0) {
                allMsgList = pollingResponse.getList();

                if (null != allMsgList && allMsgList.size() > 0) {

                    Log.d("push", "allMsgList.size() " + allMsgList.size(), "com/ymt360/app/push/controllers/PushMessageController");

                    // The list is processed off the callback thread; pollingInFlight is cleared
                    // and the chained poll started only after dealWithAllMessages returns, so the
                    // chained poll waits for this batch.
                    YMTExecutors.getDefaultExecutor().execute(new YmtTask("push-dealWithAllMsg") {
                        @Override
                        public void execute() {
                            dealWithAllMessages();
                            pollingInFlight = false;

                            if (instance != null) {
                                instance.pollAfterPush();
                            }
                        }
                    });

                } else {
                    // A null or empty list still counts as processed for this push id, with no
                    // error.
                    PushMessageTracer.markProcessed(pollingRequest.getPushIdInt());
                    pollingInFlight = false;
                    if (instance != null) {
                        instance.pollAfterPush();
                    }

                }

            } else {
                PushMessageTracer.markProcessedWithError(pollingRequest.getPushIdInt(), pollingResponse == null ? "response null" : "status:" + pollingResponse.getStatus() + ",log_id:" + response.getLogID());
                pollingInFlight = false;
                if (instance != null) {
                    instance.pollAfterPush();
                }

            }
        } else {
            // A null clientError is written as the text null instead of a message and log id.
            PushMessageTracer.markProcessedWithError(pollingRequest.getPushIdInt(), "response err :" + (null == response.clientError ? "null" :
                    (response.clientError.message + ",log_id:" + response.getLogID())));
            pollingInFlight = false;
            if (instance != null) {
                instance.pollAfterPush();
            }
        }
    }

    /**
     * 处理所有信息的流程：
     * 1，过滤，已经收过的不收。
     * 2，分类，如果action小于10，处理为语音消息，其余按action分别处理。
     * 3，插入数据库。
     */
    private void dealWithAllMessages() {

        // Messages with an empty id are skipped entirely: they are neither reported nor
        // dispatched.
        IPollingMsgDao pollingMsgDao = BaseImplFactory.create(IPollingMsgDao.class);

        // 1，过滤，已经收过的不收。
        InsertMsgEntity msgEntity = null;
        for (int i = 0; i < allMsgList.size(); i++) {

            msgEntity = allMsgList.get(i);
            if (!TextUtils.isEmpty(msgEntity.getMessage_id())) {
                try {
                    // A non-numeric id fails both parses, so it is logged twice and is neither
                    // reported nor dispatched.
                    long lastId = Long.parseLong(msgEntity.getMessage_id());
                    pulledMessageIds.add(lastId);
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                    e.printStackTrace();
                }

                LogUtil.logDevOnlyJr("hasMessage " + msgEntity.getMessage_id());
                try {
                    long lastId = Long.parseLong(msgEntity.getMessage_id());
                    // The push manager is called first; only when it returns true is the database
                    // queried, and the message is kept only if it is not stored yet.
                    if (pushManager.markSocketMsgIfNew(lastId) && !pollingMsgDao.hasMessage(msgEntity.getMessage_id())) {
                        Log.d("push", "effectiveMsgList.add :" + msgEntity.getMessage_id(), "com/ymt360/app/push/controllers/PushMessageController");
                        effectiveMsgList.add(msgEntity);
                    }
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                    e.printStackTrace();
                }
            }
        }

        //将所有从离线接口拉取的消息list的id发送到上报接口
        if (pulledMessageIds.size() > 0) {
            // Runs as a synchronous request on the executor thread before any dispatch, so the
            // report includes every numeric id in the list, whether new or not.
            reportPulled(pulledMessageIds);
        }

        // 2，分类，如果action小于10，处理为语音消息，其余按action分别处理。
        if (effectiveMsgList.size() > 0) {
            Log.d("push", "effectiveMsgList.size() is :" + effectiveMsgList.size(), "com/ymt360/app/push/controllers/PushMessageController");
            dispatchMessages();
        }
    }

    private void dispatchMessages() {


        // Each branch matches on action alone, except 15 and 36, which also need a specific arg1;
        // a 15 or 36 with another arg1 is dropped, because the else-if chain stops at the first
        // matching action.
        for (InsertMsgEntity msg : effectiveMsgList) {

            // Any action below 10, including zero or negative, is treated as a voice message.
            if (msg.getAction() < 10) {
                voiceMsgList.add(msg);
            } else {

                if (msg.getAction() == 15) {
                    if ("client_call".equals(msg.getArg1())) {

                        //未读来电数加一，并发广播
                        BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a stored count of 3 with the red-point flag set becomes
                                // 2, the flag is cleared, and the increment gives 3 again; without
                                // the flag the result is 4. The read, change and write all run on
                                // the main thread.
                                int recentCalls = AppPreferences.getInstance()
                                        .getPreferences().getInt("unread_recent_calls", 0);
                                if (MMKV.defaultMMKV().getBoolean(BaseYMTApp.getInstance().getUserInfoProvider().getUid() + "call_phs_red_point", false)) {
                                    recentCalls--;
                                    MMKV.defaultMMKV().putBoolean(BaseYMTApp.getInstance().getUserInfoProvider().getUid() + "call_phs_red_point", false);
                                }
                                AppPreferences.getInstance().getPreferences().edit().putInt("unread_recent_calls", ++recentCalls).apply();

                                Intent intent3 = new Intent("com.cyrotec.app.activity.RECEIVER");
                                // Setting the package limits the broadcast to receivers in this
                                // app.
                                intent3.setPackage(BaseYMTApp.getInstance().getPackageName());
                                intent3.putExtra("client_call", true);
                                context.sendBroadcast(intent3);
                            }
                        });

                    }
                } else if (msg.getAction() == 36) {
                    if ("customer_mining".equals(msg.getArg1())) {

                        //收到客户挖掘之后发广播
                        BaseYMTApp.getInstance().getMainHandler().post(() -> sendArg1Broadcast(msg));
                    }
                } else if (11 == msg.getAction() || 10 == msg.getAction() || isCallAction(msg.getAction(), msg.getArg1())) {
                    // Actions 10 and 11, plus 12 and 13 through isCallAction, are collected for
                    // insertIntentMessages.
                    intentMsgList.add(msg);
                    Log.d("push", "intentMsgList.add(msgEntity) ,id " + msg.getMessage_id(), "com/ymt360/app/push/controllers/PushMessageController");
                } else if (21 == msg.getAction()) {
                    //收到上传日志的推送之后发事件
                    RxEvents.getInstance().post("upload_local_logs", msg.getArg1());
                } else if (22 == msg.getAction()) {
                    //如果是消息状态更新, 更新对应本地消息的状态
                    if (!TextUtils.isEmpty(msg.getPayload())) {
                        // All three payload fields must be present: arg1 is the new status, arg2 a
                        // comma-separated list of local message ids, and arg3 the update time; if
                        // any one is empty the message is skipped.
                        MsgPayload msgPayload = JsonHelper.fromJson2(msg.getPayload(), MsgPayload.class);
                        if (TextUtils.isEmpty(msgPayload.arg1) || TextUtils.isEmpty(msgPayload.arg2) || TextUtils.isEmpty(msgPayload.arg3))
                            continue;
                        try {
                        //消息更新状态
                        int status = Integer.parseInt(msgPayload.arg1);
                        // Example: arg2 "5,7" gives ids {5, 7}; a blank or non-numeric entry such
                        // as " 7" throws, and the whole update is logged and dropped, not applied
                        // in part.
                        String[] localMessageIds = msgPayload.arg2.split(",");
                        final long[] ids = new long[localMessageIds.length];
                        for (int idx = 0; idx < localMessageIds.length; idx++)
                            ids[idx] = Long.parseLong(localMessageIds[idx]);
                        //推送消息的时间点
                        final long updatedTime = Long.parseLong(msgPayload.arg3);
                        // The update runs on the RxJava io scheduler, off the executor thread;
                        // errors there are only printed.
                        Observable.just(ids)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Action1<long[]>() {
                                    @Override
                                    public void call(long[] ids) {
                                        PushEventManagerHelper.updateMessageStatus(ids, status, updatedTime);
                                    }
                                }, Throwable::printStackTrace);
                        } catch (NumberFormatException e) {
                            LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Unknown actions go to the router, with the action code and the message
                    // serialised by Gson and URL-encoded as query parameters.
                    LogUtil.logDevDump("new action", msg);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(msg);
                    Log.d(this.getClass().getSimpleName(), "push entity:" + jsonString, "com/ymt360/app/push/controllers/PushMessageController");
                    YmtRouter.open("ymtaction://com.cyrotec.app.mass.preload/receivePush?push_action=" + msg.getAction() + "&entity=" + URLEncoder.encode(jsonString));
                }
            }

        }
        // Voice messages are stored before intent messages, on the executor thread that called
        // dealWithAllMessages.
        insertVoiceMessages(voiceMsgList);
        insertIntentMessages(intentMsgList);

    }

    /**
     * Decides whether a release build goes on with a notification. A show_type of 0 or below, or a
     * payload lacking an integer show_type (read as 0), returns true; 1 returns false; anything
     * above 1 shows a pop-up instead and returns false. A payload that is not valid JSON returns
     * false.
     */
    private boolean handleShowType(InsertMsgEntity msgEntity) {
        int showType;
        try {
            JSONObject jsonObject = new JSONObject(msgEntity.getPayload());
            LogUtil.logDevOnlyJr("handleMsgShowType" + msgEntity.getPayload());
            try {
                showType = jsonObject.getInt("show_type");
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                e.printStackTrace();
                showType = 0;
            }
            LogUtil.logDevOnlyJr("showType  " + showType);
            if (showType <= 1) {
                return showType != 1;
            }

            PushEventManagerHelper.showPopUp(showType, jsonObject, msgEntity.getMessage_id());
            return false;
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据action判断arg1发送广播
     */
    private void sendArg1Broadcast(InsertMsgEntity msg) {
        // Sends the message's arg1 as an extra on the app's receiver action; posted on the main
        // handler for action 36.
        Intent intent3 = new Intent("com.cyrotec.app.activity.RECEIVER");
        intent3.setPackage(BaseYMTApp.getInstance().getPackageName());
        intent3.putExtra("arg1", msg.getArg1());
        context.sendBroadcast(intent3);
    }

    /**
     * Broadcasts the action to the app's receiver first, unless a release build is stopped by
     * handleShowType. The notification intent is built only when the request channel is 3 and the
     * build is not a release, so in a release build the method only broadcasts.
     */
    private void createIntentNotification(int timestamp, InsertMsgEntity msgEntity, int intentMsgListSize) {
        if (BaseYMTApp.getInstance().isRelease() && !handleShowType(msgEntity)) return;

        Intent intent3 = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
        intent3.putExtra("push_action", msgEntity.getAction());
        LogUtil.logDevOnlyJr("createIntentNotification" + msgEntity.getPayload());
        intent3.setPackage(BaseYMTApp.getInstance().getPackageName());
        context.sendBroadcast(intent3);

        if (pollingRequest.pushChannel == 3 && !BaseYMTApp.getInstance().isRelease()) {
            // Action 10 builds a text-message intent, 11 opens the web page at once, and 12 and 13
            // resolve arg1 as a router target; a failed lookup or any other action leaves the
            // field null, which falls back to the main page below.
            switch (msgEntity.getAction()) {
                case 10:
                    notificationIntent = PushRouter.createTextMessageIntent(msgEntity.getText(), msgEntity.getArg1());
                    break;
                case 11:
                    PushRouter.openWebpage(msgEntity.getArg1(), true);
                    break;
                case 12:
                case 13:
                    try {
                        notificationIntent = YmtRouter.getIntent(msgEntity.getArg1());
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                        e.printStackTrace();
                        notificationIntent = null;
                    }
                    break;
                default:
                    notificationIntent = null;
            }
            if (notificationIntent == null) {
                try {
                    notificationIntent = Intent.parseUri("ymtpage://com.cyrotec.app.mass/main_page", Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                    e.printStackTrace();
                }
            }
            // The extras carry the message id, action and topic, and mark the intent as coming
            // from a notification; the topic jump extra is set only when a topic exists.
            notificationIntent.putExtra(Constants.go2MainActivityTag, true);
            notificationIntent.putExtra(PushConstants.EXTRA_NOTIFICATION_ID, msgEntity.getMessage_id());
            notificationIntent.putExtra(PushConstants.EXTRA_NOTIFICATION_ACTION, msgEntity.getAction());
            notificationIntent.putExtra(PushConstants.EXTRA_NOTIFICATION_TOPIC, msgEntity.getTopic());
            notificationIntent.putExtra("from_notification", true);
            if (!TextUtils.isEmpty(msgEntity.getTopic())) {
                notificationIntent.putExtra("YMT_PUSH_JUMP_TOPIC", msgEntity.getTopic());
            }
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            if (intentMsgListSize > 1) {
                msgEntity.getText();
            } else {
                msgEntity.getText();
                try {
                    Integer.parseInt(msgEntity.getMessage_id());

                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/ymt360/app/push/controllers/PushMessageController");
                }
            }
        } else {
            // Logs whether the channel differs from 3 and whether the build is a release.
            Log.d("push", "createIntentNotification return,because :" + (pollingRequest.pushChannel == 3 ? false : true) + "," + BaseYMTApp.getInstance().isRelease(), "com/ymt360/app/push/controllers/PushMessageController");
        }

    }

    /**
     * Stores every non-null message, then refreshes unread counts once per distinct topic, then on
     * the main thread traces each message and passes only the latest one to
     * createIntentNotification. Ids here were already parsed as long in dealWithAllMessages, so
     * Long.valueOf accepts them.
     */
    private void insertIntentMessages(final List<InsertMsgEntity> intentList) {
        IPollingMsgDao pollingMsgDao = BaseImplFactory.create(IPollingMsgDao.class);
        // Used as a set: a topic repeated across messages is counted once.
        Map<String, Boolean> topicMap = new HashMap<String, Boolean>();
        for (int i = 0; i < intentList.size(); i++) {
            InsertMsgEntity msgEntity = intentList.get(i);
            if (msgEntity != null) {
                String text = msgEntity.getText();
                int action = msgEntity.getAction();
                String messageId = msgEntity.getMessage_id();
                String arg1 = msgEntity.getArg1();
                boolean higherBattle = false;
                // The flag is true only for ids added through markReceived before this insert.
                if (receivedMessageIds.contains(messageId)) {
                    higherBattle = true;
                }

                pollingMsgDao.insertIntentMsg(text, action, msgEntity.getTopic(), msgEntity.getTitle(), Long.valueOf(messageId), msgEntity.getPayload(), arg1, new Date(msgEntity.getAction_time()), msgEntity.getCategory(), higherBattle);
                LogUtil.logDevOnlyJr("insertVoiceMsg ok");
                if (!TextUtils.isEmpty(msgEntity.getTopic())) {
                    topicMap.put(msgEntity.getTopic(), true);
                }
            }
        }

        for (String topic : topicMap.keySet()) {
            int count = pollingMsgDao.getUnreadMsgNumByTopic(topic);
            NewUnreadNotificationAlertManager.getInstance().postNotifyOnMainThread(topic, count);
            LogUtil.logDevOnlyJr("onNewMessageFromThread " + topic + "  " + count);
        }

        // Runs after the inserts and count updates, on the push manager's main handler; the null
        // and empty checks mean an empty batch creates nothing.
        pushManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (intentList != null && intentList.size() > 0) {
                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                    InsertMsgEntity lastIntentMsg = new InsertMsgEntity();

                    //此处创建最后消息的通知
                    for (InsertMsgEntity msgEntity : intentList) {
                        PushMessageTracer.markProcessed(Long.parseLong(msgEntity.getMessage_id()));
                        // Strictly greater wins, so with action times 100, 300, 300 the first 300
                        // message is picked; the blank starting entry stays only if no message
                        // beats its action time.
                        if (msgEntity.getAction_time() > lastIntentMsg.getAction_time()) {
                            lastIntentMsg = msgEntity;
                        }
                    }

                    Log.d("push", "createIntentNotification ,lastIntentMsg is:" + lastIntentMsg.getMessage_id(), "com/cyrotec/app/push/controllers/PushMessageController$4");
                    createIntentNotification(timestamp, lastIntentMsg, intentList.size());
                }
            }
        });
    }

    /**
     * 插入数据库
     *
     * @param messageList
     */
    private void insertVoiceMessages(final List<InsertMsgEntity> messageList) {
        // Each non-null message is stored with its action time as a Date; afterwards the last*
        // fields hold the final non-null message of the list.
        IPollingMsgDao pollingMsgDao = BaseImplFactory.create(IPollingMsgDao.class);
        for (int i = 0; i < messageList.size(); i++) {
            InsertMsgEntity msg = messageList.get(i);
            if (msg != null) {
                lastText = msg.getText();
                lastAction = msg.getAction();
                lastMessageId = msg.getMessage_id();

                // 插入数据库
                pollingMsgDao.insertVoiceMsg(lastText, lastAction, Long.valueOf(lastMessageId), new java.util.Date(msg.getAction_time()));
            }
        }

    }

    private static String currentTimeString() {
        // Formats the current moment in the default time zone as a 24-hour year-month-day
        // hour:minute:second string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取当前时间
        Date date = new Date();

        return sdf.format(date);

    }

    public void onObjectReceived(Object object) {

    }


    /**
     * Sends the shared request tagged open; the ids map keeps whatever the last pollAfterPush set.
     */
    public void pollOnOpen() {
        instance = null;
        pollingInFlight = true;
        this.pollingRequest.setInvokedBy("open");
        API.fetchWithCallback(pollingRequest, this, "");
    }

    /**
     * Same as pollOnOpen, including the open tag.
     */
    public void pollOnResume() {
        instance = null;
        pollingInFlight = true;
        this.pollingRequest.setInvokedBy("open");
        API.fetchWithCallback(pollingRequest, this, "");
    }

    /**
     * Moves the push manager's recorded start times into a local copy and clears the source, so
     * each start is sent once. Each value becomes the milliseconds elapsed since it was recorded;
     * for example, a start of 5000 with now at 7500 gives 2500. Keys with null values are left
     * out. The stored starts must come from SystemClock.elapsedRealtime for the difference to
     * hold.
     */
    public void pollAfterPush() {
        instance = null;
        pollingInFlight = true;
        this.pollingRequest.setInvokedBy("push");

        Map<Long, Long> pullMsgTimes = new HashMap<>();

        pullMsgTimes.putAll(pushManager.pullMsgStartTimes);
        pushManager.pullMsgStartTimes.clear();

        HashMap<Long, Long> timeOfRequesting = new HashMap<>();

        long now = SystemClock.elapsedRealtime();
        for (long key : pullMsgTimes.keySet()) {
            if (pullMsgTimes.get(key) != null) {
                timeOfRequesting.put(key, now - pullMsgTimes.get(key));
            }
        }
        pollingRequest.ids = timeOfRequesting;
        API.fetchWithCallback(pollingRequest, this, "");
    }

    /**
     * Blocks the calling thread, which is the executor thread when called from
     * dealWithAllMessages.
     */
    private void reportPulled(ArrayList<Long> pulledMsgIds) {
        HeartBeatApi.HasPulledSuccessRequest hasPulledSuccessRequest = new HeartBeatApi.HasPulledSuccessRequest(pulledMsgIds);
        API.fetchSynchronizedWithTag(hasPulledSuccessRequest, "");
    }

    /**
     * True for actions 12 and 13; arg1 is not examined.
     */
    public boolean isCallAction(int action, String arg1) {
        if (13 == action) {
            return true;
        } else if (12 == action) {
            return true;
        } else {
            return false;
        }

    }
}
