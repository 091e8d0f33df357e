/*
 * Handles chat messages as a lazily created singleton. It sends NativeChatApi requests to the chat
 * server, stores results through YmtChatDbManager DAOs and ChatDatabaseController, and reports
 * changes by posting tagged RxEvents. Bus events for new-message fetches, pushed conversations,
 * message status changes and unread-count queries arrive at the @Receive methods. These fetch from
 * the network or update the database on AsyncTask or Rx io threads, then post result or UI-refresh
 * tags. Per-dialog system tips are cached in sysTipsMapHashMap, and every read or rebuild of that
 * cache holds this object's monitor; outgoing sends go to MessageSenderManager.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.impl;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.core.interfaces.IMessageHandle;
import com.cyrotec.app.sdk.chat.core.listener.FetchNewMessageCallBack;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.NativeChatApi;
import com.cyrotec.app.sdk.chat.core.ymtinternal.manager.MessageSenderManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description ：chat的消息处理类，实现IMessageHandle的接口
 */
@SuppressLint("StaticFieldLeak")
public class YmtMessageHandle implements IMessageHandle {
    static final String TAG = "YmtMessageHandle";

    private final YmtBaseChatSdkHolder mHolder;
    /**
     * Every query and update below goes through this DAO holder, obtained once when the singleton
     * is built.
     */
    final YmtChatDbManager mDbManager;

    /**
     * Published through double-checked locking in getInstance; volatile makes the fully
     * constructed object visible to threads that skip the lock.
     */
    private static volatile YmtMessageHandle INSTANCE = null;//单例

    /**
     * Maps a tag to the first value setNewDeleteMessage recorded for it. The whole map is mirrored
     * as JSON in the preferences provider and merged back by initDeleteMessage.
     */
    private Map<String, String> deleteMessageHashMap = new ConcurrentHashMap();

    /**
     * Compared for equality with the card title of order_card tips in processCommonTips; a match
     * posts push_new_order with the dialog id.
     */
    private static final String NEW_ORDER_TAG = "提醒买家确认物流地址";//新订单通知标志

    /**
     * Assigned by setChattingDialogId and read by evaluateFinish, once in the background step and
     * once in the cache-pruning step.
     */
    @Nullable
    String chattingDialogId;//当前正在交流的会话Id

    /**
     * Cache keyed by dialog id, each value mapping a message id to the tips attached to that
     * message, e.g. {"d1": {42: [tipA, tipB]}}. HashMap has no internal synchronization, so
     * getSysTips, reloadSysTips and the pruning in evaluateCustomerService and evaluateFinish all
     * hold this object's monitor.
     */
    volatile Map<String, HashMap<Long, ArrayList<ChatSysTipsEntity>>> sysTipsMapHashMap = new HashMap<>();//聊天的提示信息

    private YmtMessageHandle() {
        mHolder = YmtBaseChatSdkHolder.getInstance();
        mDbManager = YmtChatDbManager.getInstance();
        // Registers with the event bus during construction, so the tagged handlers can receive
        // events as soon as the first getInstance call creates the object.
        RxEvents.getInstance().binding(this);
    }


    /**
     * 获取YmtMessageHandle的单例
     *
     * @return YmtMessageHandle
     */
    public static YmtMessageHandle getInstance() {
        // The unsynchronized check avoids locking once the instance exists. The second check
        // inside the lock stops two racing threads from both constructing, and so from both
        // registering with the bus.
        if (INSTANCE == null) {
            synchronized (YmtMessageHandle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtMessageHandle();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获得未读消息数与名片消息数之和
     */
    private int getUnreadMsgInt() {
        // Adds the count from queryUnreadCntByType(0) to the message provider's user-card count,
        // e.g. 4 plus 1 gives 5. getUnreadIntRx and notifyDataChange(String) post this total as
        // action_getUnreadMsgInt_Result.
        return mDbManager.getConversionDao().queryUnreadCntByType(0) + mHolder.getMessageProvider().queryUserCardMessageNum();
    }

    /**
     * 更新消息不同状态
     *
     * @param msgIds msgIds
     * @param status status
     */
    final void updateMsgDbStatus(long[] msgIds, int status) {
        // Null or empty ids return at once, which also protects the msgIds[0] lookup below.
        if (msgIds == null || msgIds.length == 0) {
            return;
        }

        // Status 3 stores 101, the value setDialogRead writes for read messages, then refreshes
        // the owning conversation's unread count. Status 2 stores 5, 1 stores 4, 0 stores 101 and
        // 11 stores 11; any other status leaves the database unchanged.
        if (status == 3) {
            // The dialog is taken from the first id alone and looked up before the update; the
            // remaining ids only get their status changed.
            String dialogId = mDbManager.getMessageDao().queryDialogIdByMsgId(msgIds[0]);
            mDbManager.getMessageDao().updateStatus(msgIds, 101);

            if (!TextUtils.isEmpty(dialogId)) {
                // Counts what is still unread after the update just made; a null list counts as 0.
                List<Long> unreadMsgList = mDbManager.getMessageDao().queryUnreadMsgByDialogId(dialogId);
                int unreadCount = unreadMsgList == null ? 0 : unreadMsgList.size();

                YmtConversation ymtConversation = mDbManager.getConversionDao().queryConversionByDialogId(dialogId);
                if (ymtConversation != null) {
                    try {
                        // Keeps the larger of the message-based count and the stored conversation
                        // count, e.g. 2 unread messages against not_read_cnt 5 writes 5 back.
                        if (ymtConversation.getNot_read_cnt() > unreadCount) {
                            unreadCount = ymtConversation.getNot_read_cnt();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle");
                        e.printStackTrace();
                    }
                }

                mDbManager.getConversionDao().updateConversionReadByDialogId(unreadCount, dialogId);

                // Re-reads the conversation so the posted copy carries the count just written. If
                // no conversation exists the list holds null, which onPushMsg skips.
                YmtConversation ymtConversation_final = mDbManager.getConversionDao().queryConversionByDialogId(dialogId);

                ArrayList<YmtConversation> list = new ArrayList<>();
                list.add(ymtConversation_final);
                // The binder delivers push_new_chat_dialogs to onPushMsg, which marks this user's
                // own messages in the dialog read on a background task.
                RxEvents.getInstance().post("push_new_chat_dialogs", list);
            }
        } else if (status == 2) {
            mDbManager.getMessageDao().updateStatus(msgIds, 5);
        } else if (status == 1) {
            mDbManager.getMessageDao().updateStatus(msgIds, 4);
        } else if (status == 0) {
            mDbManager.getMessageDao().updateStatus(msgIds, 101);
        } else if (status == 11) {
            mDbManager.getMessageDao().updateStatus(msgIds, 11);
        }
    }

    /**
     * Reports a status for the given message ids to the server. The callback ignores the response,
     * so nothing local changes here and a failed request is not reported to the caller.
     */
    @Override
    public void ackMessageStatus(@Nullable String dialogId, long peerUid, int messageStatus, long[] ids) {

        NativeChatApi.UpdateMessageStatusRequest updateMessageStatusRequest = new NativeChatApi.UpdateMessageStatusRequest(dialogId, peerUid, messageStatus, ids);

        // The empty-string argument is the page tag passed to API.fetchWithCallback, the same
        // value the other fire-and-forget requests in this class use.
        API.fetchWithCallback(updateMessageStatusRequest, new APICallback<NativeChatApi.UpdateMessageStatusResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, NativeChatApi.UpdateMessageStatusResponse response) {

            }
        }, "");

    }

    @Override
    public void evaluateCustomerService(long chatUid) {


        // Database work runs on the thread pool and cache pruning runs in onPostExecute. Deleting
        // from the database first means a later reloadSysTips cannot bring the removed tips back.
        new AsyncTask() {
            @Nullable
            @Override
            protected Object doInBackground(Object[] params) {
                mDbManager.getSysTipsDao().deleteTipsByType("service_evaluate");
                // Looks up the dialog with chatUid using 0 as the second argument; onPostExecute
                // casts the result to String.
                return mDbManager.getConversionDao().queryDialogIdByCustomerId(chatUid, 0);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                final String dialogId = (String) o;

                // Holds the same monitor as getSysTips and reloadSysTips, and removes through each
                // list's iterator so that removal during iteration does not throw
                // ConcurrentModificationException.
                synchronized (YmtMessageHandle.this) {
                if(sysTipsMapHashMap != null){
                    HashMap<Long, ArrayList<ChatSysTipsEntity>> sysTipsArray = sysTipsMapHashMap.get(dialogId);
                    // When the dialog has no cached tips the method returns here, so
                    // update_chat_ui is not posted in that case.
                    if (sysTipsArray == null){
                        return;
                    }

                    Set<Map.Entry<Long, ArrayList<ChatSysTipsEntity>>> entrySet = sysTipsArray.entrySet();
                    for (Map.Entry<Long, ArrayList<ChatSysTipsEntity>> entry : entrySet) {
                        ArrayList<ChatSysTipsEntity> list = entry.getValue();
                        Iterator<ChatSysTipsEntity> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            ChatSysTipsEntity chatSysTipsEntity = iterator.next();
                            if ("service_evaluate".equals(chatSysTipsEntity.getType())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                }

                // Posted after pruning, so a UI that re-reads getSysTips no longer sees
                // service_evaluate tips.
                RxEvents.getInstance().post("update_chat_ui", "");

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes evaluate tips for chattingDialogId from the database, then from the cache; messageId
     * is not read. execute() runs this task on AsyncTask's serial executor rather than the thread
     * pool the other tasks use.
     */
    @Override
    public void evaluateFinish(long messageId) {

        new AsyncTask() {

            @Nullable
            @Override
            protected Object doInBackground(Object[] objects) {
                mDbManager.getSysTipsDao().deleteTipsByTypeAndDialogId("evaluate", chattingDialogId);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                synchronized (YmtMessageHandle.this) {
                if(sysTipsMapHashMap != null){
                    HashMap<Long, ArrayList<ChatSysTipsEntity>> sysTipsArray = sysTipsMapHashMap.get(chattingDialogId);
                    if (sysTipsArray == null){
                        return;
                    }

                    Set<Map.Entry<Long, ArrayList<ChatSysTipsEntity>>> entrySet = sysTipsArray.entrySet();
                    for (Map.Entry<Long, ArrayList<ChatSysTipsEntity>> entry : entrySet) {
                        ArrayList<ChatSysTipsEntity> list = entry.getValue();
                        Iterator<ChatSysTipsEntity> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            ChatSysTipsEntity chatSysTipsEntity = iterator.next();
                            if ("evaluate".equals(chatSysTipsEntity.getType())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                }
            }
        }.execute();
    }

    /**
     * Requests history for the dialog or peer around targetMsgId and converts server statuses to
     * local ones. It stores the messages on a background task and calls onFetchSuccess only after
     * the insert, so a caller that reads the database afterwards sees them.
     */
    @Override
    public void fetchHistoryMsg(@Nullable String dialogId, long peerUid, int peerType, long targetMsgId, FetchNewMessageCallBack callBack) {

        NativeChatApi.InitMsgRequest initMsgRequest = new NativeChatApi.InitMsgRequest(dialogId, peerUid, peerType, targetMsgId);
        API.fetchInPage(initMsgRequest, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A missing response or payload is reported through onFetchErr. completedResponse
                // is left empty because all handling happens in receivedResponse.
                if (response == null || response.responseData == null) {
                    if (callBack != null) {
                        callBack.onFetchErr();
                    }
                    return;
                }

                NativeChatApi.InitMsgResponse initMsgResponse = (NativeChatApi.InitMsgResponse) response.responseData;
                // A response whose status flags an error goes to onFetchErr in the else branch.
                if (!initMsgResponse.isStatusError()) {
                    final ArrayList<YmtMessage> messages = initMsgResponse.getResult();
                    if (messages != null) {
                        for (YmtMessage message : messages) {
                            // Server statuses 0, 1 and 2 become 100, 3 becomes 101 and 11 stays
                            // 11; any other value is kept as received.
                            if (message.getStatus() == 1) {
                                message.setStatus(100);
                            } else if (message.getStatus() == 2) {
                                message.setStatus(100);
                            } else if (message.getStatus() == 3) {
                                message.setStatus(101);
                            } else if (message.getStatus() == 0) {
                                message.setStatus(100);
                            } else if (message.getStatus() == 11) {
                                message.setStatus(11);
                            }
                        }
                    }

                    // The insert runs off the main thread; onPostExecute then calls back on the
                    // main thread once the rows are written.
                    new AsyncTask<Void, Void, Object>() {

                        @Nullable
                        @Override
                        protected Object doInBackground(Void[] objects) {
                            if (initMsgResponse.getResult() != null) {
                                ArrayList<YmtMessage> ymtMessages = initMsgResponse.getResult();
                                try{
                                    //去掉对方发来的状态为11的消息
                                    Iterator<YmtMessage> iterator = ymtMessages.iterator();
                                    while (iterator.hasNext()){
                                        YmtMessage ymtMessage = iterator.next();
                                        if (!ymtMessage.isIs_mine() && ymtMessage.getStatus() == 11){
                                            iterator.remove();
                                        }
                                    }
                                }catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle$5$1");
                                    e.printStackTrace();
                                }

                                mDbManager.getMessageDao().insertMessages(ymtMessages);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // The callback receives the list built before the background filtering
                            // ran.
                            callBack.onFetchSuccess(messages);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    if (callBack != null) {
                        callBack.onFetchErr();
                    }
                }

            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    @Override
    public void fetchNewMessages(@Nullable FetchNewMessageCallBack callBack) {

        // Defaults the channel to "open".
        fetchNewMessages("open", callBack);
    }


    /**
     * Bus entry for action_fetchNewMessages; the channel comes from the intent's "channalString"
     * extra.
     */
    @Override
    @Receive(tag = "action_fetchNewMessages")
    public void fetchNewMessagesRx(Intent intent) {
        final String channelString = intent.getStringExtra("channalString");
        fetchNewMessages(channelString, new FetchNewMessageCallBack() {
            boolean called = false;

            @Override
            public void onFetchErr() {

            }

            @Override
            public void onFetchSuccess(ArrayList<YmtMessage> messages) {
                // Only a successful fetch on the "open" channel posts the unread total; other
                // channels post nothing further, and errors are ignored.
                if ("open".equals(channelString)){
                    getUnreadIntRx(new Object());
                }else {
                    if (!called) {
                        called = true;
                    }
                }
            }
        });
    }

    /**
     * Blocking form of fetchNewMessages. It returns false when the user is not logged in or the
     * response is missing or flagged as an error, and true otherwise. It applies the same steps as
     * the callback form except that no_new_chat_tips is never posted. It returns before the
     * deleted-dialog work and its acknowledgement have run.
     */
    @Override
    public boolean fetchNewMessagesSync(String channelString) {

        if(!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()){
            return false;
        }

        NativeChatApi.NewMessageAllResponse response = API.fetchSynchronizedWithTag(new NativeChatApi.NewMessageAllRequest(channelString), "");
        if (response != null && !response.isStatusError()) {

            // Conversations and their messages are written only when the result list is non-empty.
            if (response.getResult() != null && !response.getResult().isEmpty()) {
                ChatDatabaseController.buildConversations(response.getResult());
            }

            if (response.getTips() != null && !response.getTips().isEmpty()) {

                ChatDatabaseController.saveSysTips(response.getTips());

                // Tips are serialized back to JSON under "chat_tips" because processCommonTips
                // reads its input from a string map under that key.
                Map<String, String> map = new HashMap<>();
                map.put("chat_tips", JsonHelper.toJson3(response.getTips()));
                processCommonTips(map);
            }

            //处理删除的会话
            if (response.getDelete_dialogs() != null && response.getDelete_dialogs().size() > 0) {

                // Dialog deletion runs on an io thread. The acknowledgement request is sent from
                // the main thread only after the delete step returns, so the server is told only
                // once the local rows are gone.
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .map(o -> {
                            ChatDatabaseController.deleteDialogs(response.getDelete_dialogs());
                            return true;
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            API.fetchWithCallback(new NativeChatApi.DeleteDialogsAckRequest(response.getDelete_dialogs()), new APICallback<NativeChatApi.DeleteDialogsAckReponse>() {
                                @Override
                                public void completedResponse(IAPIRequest request, NativeChatApi.DeleteDialogsAckReponse reponse) {
                                }
                            }, "");
                        });
            }

            // Revoked ids are deleted locally; marked ids, below, get their stored status changed.
            if (response.getRevokeMessageIds() != null && response.getRevokeMessageIds().length > 0) {
                ChatDatabaseController.deleteMessagesByIds(response.getRevokeMessageIds());
            }

            if (response.getMarkMessageIds() != null && response.getMarkMessageIds().length > 0) {
                ChatDatabaseController.updateMessagesStatus(response.getMarkMessageIds());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing, and calls no callback, when the user is not logged in. On success it stores
     * conversations and tips, removes deleted dialogs, deletes revoked messages and updates marked
     * ones, then reports success.
     */
    @Override
    public void fetchNewMessages(String channelString,final FetchNewMessageCallBack callBack) {

        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return;
        }

        NativeChatApi.NewMessageAllRequest newMessageAllRequest = new NativeChatApi.NewMessageAllRequest(channelString);
        API.fetchWithCallback(newMessageAllRequest, new APICallback<NativeChatApi.NewMessageAllResponse>() {
            // HTTP-level failure; an error flag inside a received response is handled in
            // completedResponse instead.
            @Override
            public void failedResponse(int statusCode, String reponse, Header[] headers) {
                super.failedResponse(statusCode, reponse, headers);
                if(callBack != null){
                    callBack.onFetchErr();
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, NativeChatApi.NewMessageAllResponse response) {
                if (response != null && !response.isStatusError()) {

                    // Messages reach the database through buildConversations here rather than
                    // through the callback.
                    if (response.getResult() != null && response.getResult().size() != 0) {
                        Log.d(TAG, "on new message", "com/cyrotec/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle$9");
                        ChatDatabaseController.buildConversations(response.getResult());
                    }

                    if (response.getTips() != null && response.getTips().size() != 0) {
                        Log.d(TAG, "on new tips", "com/cyrotec/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle$9");
                        ChatDatabaseController.saveSysTips(response.getTips());

                        Map<String, String> map = new HashMap<>();
                        map.put("chat_tips", JsonHelper.toJson3(response.getTips()));
                        processCommonTips(map);
                    } else {
                        // Posted whenever the tips list is null or empty.
                        RxEvents.getInstance().post("no_new_chat_tips", "");
                    }

                    //处理删除的会话
                    if (response.getDelete_dialogs() != null && response.getDelete_dialogs().size() > 0) {

                        // Same order as in fetchNewMessagesSync: delete on io, then acknowledge
                        // from the main thread.
                        Observable.just("")
                                .subscribeOn(Schedulers.io())
                                .map(o -> {
                                    ChatDatabaseController.deleteDialogs(response.getDelete_dialogs());
                                    return true;
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    API.fetchWithCallback(new NativeChatApi.DeleteDialogsAckRequest(response.getDelete_dialogs()), new APICallback<NativeChatApi.DeleteDialogsAckReponse>() {
                                        @Override
                                        public void completedResponse(IAPIRequest request, NativeChatApi.DeleteDialogsAckReponse reponse) {
                                        }
                                    }, "");
                                });
                    }

                    if (response.getRevokeMessageIds() != null && response.getRevokeMessageIds().length > 0) {
                        ChatDatabaseController.deleteMessagesByIds(response.getRevokeMessageIds());
                    }

                    if (response.getMarkMessageIds() != null && response.getMarkMessageIds().length > 0) {
                        ChatDatabaseController.updateMessagesStatus(response.getMarkMessageIds());
                    }

                    // The callback always receives an empty list; the fetched messages are only
                    // available from the database.
                    if(callBack != null){
                        callBack.onFetchSuccess(new ArrayList<YmtMessage>());
                    }

                } else {

                    if(callBack != null){
                        callBack.onFetchErr();
                    }

                }
            }
        }, "");

    }

    @Override
    @Nullable
    public String getNewDeleteMessage(String tag) {
        // Returns the value recorded for tag, or null when none was recorded.
        if (deleteMessageHashMap != null && deleteMessageHashMap.containsKey(tag)){
            return deleteMessageHashMap.get(tag);
        }
        return null;
    }

    /**
     * Serves cached tips and rebuilds from the database on a miss. An empty map stored by
     * reloadSysTips counts as a hit, so only a dialog never loaded triggers a query. The nested
     * reloadSysTips call re-enters the same lock.
     */
    @Override
    public synchronized HashMap<Long, ArrayList<ChatSysTipsEntity>> getSysTips(String dialogId) {
        if(sysTipsMapHashMap == null){
            sysTipsMapHashMap = new HashMap<>();
        }
        if(sysTipsMapHashMap.get(dialogId) == null){
            return reloadSysTips(dialogId);
        }else {
            return sysTipsMapHashMap.get(dialogId);
        }
    }

    /**
     * Bus entry for action_getUnreadMsgInt; the argument is ignored. fetchNewMessagesRx also calls
     * it directly after an "open" fetch.
     */
    @Override
    @Receive(tag = "action_getUnreadMsgInt")
    public void getUnreadIntRx(Object aa) {
        RxEvents.getInstance().post("action_getUnreadMsgInt_Result", getUnreadMsgInt());
    }

    @Override
    public void initDeleteMessage() {


        String jsonString = mHolder.getPreferencesProvider().getDeleteMessageMap();

        if (!TextUtils.isEmpty(jsonString)) {
            // Merges the persisted map into the in-memory one without removing existing entries;
            // nothing is merged when no JSON is stored.
            Map<String, String> hashMap = JsonHelper.fromJson2(jsonString, HashMap.class);
            deleteMessageHashMap.putAll(hashMap);
        }
    }

    /**
     * Loads one page of messages. With isNetHistoryFirst false it reads the local page first and
     * asks the server only when that page is empty. With it true it asks the server first and
     * falls back to the local page on failure. Local pages arrive oldest first with false, server
     * results with true.
     */
    @Override
    public void loadMsgLimit(@Nullable String dialogId, long peerUid, int peerType, long targetMsgId, int limit, int offset, LoadHistoryMsgCallback callback) {

        if (!BaseYMTApp.getInstance().getUserInfoProvider().isNetHistoryFirst()) {

            new AsyncTask<Void, Void, ArrayList<YmtMessage>>() {
                @Nullable
                @Override
                protected ArrayList<YmtMessage> doInBackground(Void[] objects) {
                    if (!TextUtils.isEmpty(dialogId)) {
                        // Refreshes the tip cache on the background thread so it is ready when the
                        // page is delivered. With an empty dialogId both steps are skipped and the
                        // result is null.
                        reloadSysTips(dialogId);
                        return mDbManager.getMessageDao().queryMessagesByDialogId(dialogId, limit, offset);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ArrayList<YmtMessage> messages) {
                    super.onPostExecute(messages);
                    // An empty or null local page falls through to the server fetch, which stores
                    // its result before calling back.
                    if (messages != null && messages.size() != 0) {
                        YmtMessageHandle.this.reorderMessages(messages);
                        callback.onLoaded(messages, false);
                    } else {

                        fetchHistoryMsg(dialogId, peerUid, peerType, targetMsgId, new FetchNewMessageCallBack() {
                            @Override
                            public void onFetchErr() {
                                if (callback != null) {
                                    callback.onLoadFailure();
                                }
                            }

                            @Override
                            public void onFetchSuccess(ArrayList<YmtMessage> messages) {
                                if (callback != null) {
                                    callback.onLoaded(messages, true);
                                }
                            }
                        });

                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyncTask<Void, Void, ArrayList<YmtMessage>>() {
                @Nullable
                @Override
                protected ArrayList<YmtMessage> doInBackground(Void[] objects) {
                    if (!TextUtils.isEmpty(dialogId)) {
                        // This task only reloads the tips off the main thread, then starts the
                        // network request from onPostExecute.
                        reloadSysTips(dialogId);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ArrayList<YmtMessage> messages) {
                    super.onPostExecute(messages);

                    // On failure the same local page is read as a fallback; an empty fallback page
                    // ends in onLoadFailure.
                    fetchHistoryMsg(dialogId, peerUid, peerType, targetMsgId, new FetchNewMessageCallBack() {
                        @Override
                        public void onFetchErr() {

                            new AsyncTask<Void, Void, ArrayList<YmtMessage>>() {

                                @Nullable
                                @Override
                                protected ArrayList<YmtMessage> doInBackground(Void[] objects) {

                                    if (!TextUtils.isEmpty(dialogId)) {

                                        return mDbManager.getMessageDao().queryMessagesByDialogId(dialogId, limit, offset);
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(ArrayList<YmtMessage> messagesIn) {
                                    super.onPostExecute(messagesIn);
                                    // If the network failed and the local page is also empty, the
                                    // failure callback is called.
                                    if (messagesIn != null && messagesIn.size() != 0) {
                                        YmtMessageHandle.this.reorderMessages(messagesIn);
                                        if (callback != null) {
                                            callback.onLoaded(messagesIn, false);
                                        }

                                    } else if (callback != null) {
                                        callback.onLoadFailure();
                                    }

                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }

                        @Override
                        public void onFetchSuccess(ArrayList<YmtMessage> messages) {
                            if (callback != null) {
                                callback.onLoaded(messages, true);
                            }
                        }
                    });

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void loadUntilTargetMsgId(long targetMsgId, @Nullable String dialogId, LoadHistoryMsgCallback callback) {
        // Reads local messages for the dialog up to targetMsgId and delivers them oldest first
        // with false. With an empty dialogId the query returns null and the callback is never
        // called.
        new AsyncTask<Void, Void, ArrayList<YmtMessage>>() {

            @Nullable
            @Override
            protected ArrayList<YmtMessage> doInBackground(Void[] objects) {

                if (!TextUtils.isEmpty(dialogId)) {

                    return mDbManager.getMessageDao().queryMessagesByTargetMsgId(targetMsgId, dialogId);
                }

                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<YmtMessage> messages) {
                super.onPostExecute(messages);
                if (callback != null && messages != null) {
                    reorderMessages(messages);
                    callback.onLoaded(messages, false);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void notifyDataChange(Map<String, String> maps) {
        Log.d("push_flow_10", "notify_data_received", "com/ymt360/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle");
        // The "from" value is the channel; only "push" records the tracer step before the unread
        // total is posted.
        String action = maps.get("from");
        if ("push".equals(action)) {
            ChatMsgTracer.recordStep4();
        }
        this.notifyDataChange(action);
    }

    /**
     * The binder delivers this on the main thread; the database marking runs on the thread pool.
     * Null items and items without a dialog id are skipped.
     */
    @Receive(tag = "push_new_chat_dialogs", thread = 1)
    public void onPushMsg(final ArrayList<YmtConversation> list) {
        if (list == null) {
            return;
        }
        new AsyncTask() {
            @Nullable
            @Override
            protected Object doInBackground(Object[] objects) {
                for (YmtConversation item : list) {
                    if (item != null && !TextUtils.isEmpty(item.getDialog_id())) {
                        YmtChatDbManager.getInstance().getMessageDao().setAllMyMsgRead(item.getDialog_id());
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Turns "chat_tips" JSON into system tips attached to conversations, doing nothing when the
     * JSON is missing or parses to an empty list. For each tip group it finds or creates the
     * conversation, raises its unread count and updates its summary and time. It inserts local
     * messages for tips that name no message, links those tips to a message id and reloads the tip
     * cache. It then posts chat_dialogs_update and a UI refresh on the main thread.
     */
    @Override
    public void processCommonTips(Map<String, String> data) {
        String json = data.get("chat_tips");

        List<ChatCommonTips> tipsList;
        if (!TextUtils.isEmpty(json)){
            tipsList = JsonHelper.parseList(json, ChatCommonTips[].class);
        } else {
            tipsList = null;
        }

        if (tipsList != null && tipsList.size() > 0) {

            new AsyncTask<Void, Void, ArrayList<YmtConversation>>() {

                @Nullable
                @Override
                protected ArrayList<YmtConversation> doInBackground(Void[] objects) {
                    ArrayList<YmtConversation> conversations = new ArrayList<>();
                    for (ChatCommonTips chatCommonTips : tipsList) {

                        android.util.Log.d(TAG, JsonHelper.toJson3(chatCommonTips));

                        // Each group is matched to its conversation by dialog id; the object
                        // returned here is changed in memory and written back field by field
                        // below.
                        YmtConversation conversation = mDbManager.getConversionDao().queryConversionByDialogId(chatCommonTips.getDialog_id());
                        boolean firstAddDialog = false;
                        // A dialog seen for the first time is inserted with dialog and peer type 0
                        // and the current time; firstAddDialog later exempts it from the time
                        // check.
                        if (conversation == null) {
                            conversation = new YmtConversation();
                            conversation.setDialog_id(chatCommonTips.getDialog_id());
                            conversation.setAction_time(System.currentTimeMillis());
                            conversation.setPeer_name(chatCommonTips.getPeer_name());
                            conversation.setDialog_type(0);
                            conversation.setSummary("");//添加对话重置摘要
                            conversation.setPeer_uid(chatCommonTips.getCustomer_id());
                            conversation.setPeer_type(0);
                            conversation.setPeer_icon_url(chatCommonTips.getPeer_avatar());

                            mDbManager.getConversionDao().insertConversion(conversation);
                            firstAddDialog = true;

                        }

                        conversations.add(conversation);

                        // Red-point groups add their tip count to the unread total, e.g.
                        // display_redpoint 1 with 3 tips on a conversation at 2 unread gives 5;
                        // any other display_redpoint adds 0.
                        int unread = chatCommonTips.getDisplay_redpoint() == 1 && chatCommonTips.getMsg() != null ? chatCommonTips.getMsg().size() : 0;
                        if (conversation.getNot_read_cnt() == 0) {
                            conversation.setNot_read_cnt(chatCommonTips.getMsg() == null ? 0 : unread);
                        } else {
                            conversation.setNot_read_cnt(conversation.getNot_read_cnt() + unread);
                        }

                        //更新摘要
                        String summary = null;
                        // Defaults to now; replaced by the last tip's time below when that time is
                        // positive.
                        long actionTime = System.currentTimeMillis();
                        long sysId = 0;
                        if (chatCommonTips.getMsg() != null && chatCommonTips.getMsg().size() > 0) {

                            for (ChatSysTipsEntity chatSysTipsEntity : chatCommonTips.getMsg()) {
                                // A tip with message_id 0 gets a local type 999 message sent
                                // through sendLocalMessage, with a System.nanoTime() id. sysId
                                // keeps the id of the last such message for the linking step
                                // below.
                                if (chatSysTipsEntity.getMessage_id() == 0) {

                                    YmtMessage msg = new YmtMessage();
                                    msg.setMsg_type(999);
                                    msg.setDialog_id(conversation.getDialog_id());
                                    msg.setDialog_type(0);
                                    msg.setCustomer_id(conversation.getPeer_uid());
                                    msg.setStatus(1);
                                    msg.setContent("");
                                    msg.setIs_mine(true);
                                    msg.setMsgId(System.nanoTime());
                                    msg.setAction_time(chatSysTipsEntity.getAction_time());
                                    sendLocalMessage(msg);
                                    sysId = msg.getMsgId();
                                }

                                // Only order_card tips whose card parses and whose title equals
                                // NEW_ORDER_TAG post push_new_order.
                                if (chatSysTipsEntity.getType().equals("order_card")) {
                                    CardViewEntity cardViewEntity = JsonHelper.fromJson2(chatSysTipsEntity.getCard(),
                                            CardViewEntity.class);
                                    if (cardViewEntity != null && !TextUtils.isEmpty(cardViewEntity.title) &&
                                            cardViewEntity.title.equals(NEW_ORDER_TAG)) {


                                        RxEvents.getInstance().post("push_new_order", chatCommonTips.getDialog_id());
                                    }
                                }
                            }


                            // Summary and time come from the last tip in the list.
                            summary = chatCommonTips.getMsg().get(chatCommonTips.getMsg().size() - 1).getContent();
                            if (chatCommonTips.getMsg().get(chatCommonTips.getMsg().size() - 1).getAction_time() > 0) {
                                actionTime = chatCommonTips.getMsg().get(chatCommonTips.getMsg().size() - 1).getAction_time();
                            }

                            if (!TextUtils.isEmpty(summary)) {
                                // Html.fromHtml turns the tip content into plain text before it is
                                // used as the summary.
                                summary = Html.fromHtml(summary).toString();
                            }
                        } else {
                            summary = conversation.getSummary();
                        }

                        //时间早于会话时间时取当前时间,新建的不需要考虑时间
                        if (actionTime < conversation.getAction_time() && !firstAddDialog) {
                            actionTime = System.currentTimeMillis();
                        }

                        // Only display_summary 1 applies the new summary and time; otherwise the
                        // update below writes back the conversation's existing values.
                        if (chatCommonTips.getDisplay_summary() == 1) {
                            conversation.setSummary(summary);
                            conversation.setAction_time(actionTime);
                        }
                        //更新会话
                        mDbManager.getConversionDao().updateConversionByDialogId(
                                conversation.getSummary(), conversation.getAction_time(), conversation.getDialog_id());


                        //更新未读数
                        if (conversation.getNot_read_cnt() > 0) {
                            // The count is written only when positive, so a zero total leaves the
                            // stored count alone.
                            mDbManager.getConversionDao().updateConversionReadByDialogId(conversation.getNot_read_cnt(), conversation.getDialog_id());
                        }

                        // Groups without tips skip the linking step and the cache reload.
                        if (chatCommonTips.getMsg() == null) {
                            continue;
                        }

                        //更新系统提示关联的消息id
                        for (ChatSysTipsEntity chatSysTipsEntity : chatCommonTips.getMsg()) {

                            // Each tip still at message_id 0 is linked to the message returned by
                            // a one-row query for the dialog. If that message's id is not
                            // positive, sysId is used instead. If no message is found,
                            // updateSysTips runs with the id still 0.
                            if (chatSysTipsEntity.getMessage_id() == 0) {
                                ArrayList<YmtMessage> myMessages = mDbManager.getMessageDao().queryMessagesByDialogId(conversation.getDialog_id(), 1, 0);
                                if (myMessages != null && myMessages.size() != 0) {
                                    chatSysTipsEntity.setMessage_id(myMessages.get(0).getMsgId() > 0 ? myMessages.get(0).getMsgId() : sysId);
                                }
                                mDbManager.getSysTipsDao().updateSysTips(conversation.getDialog_id(),
                                        chatSysTipsEntity.getMessage_id());

                            }

                        }

                        // Rebuilds this dialog's cache entry from the updated database, taking the
                        // monitor from this background thread.
                        reloadSysTips(conversation.getDialog_id());

                    }
                    return conversations;
                }

                @Override
                protected void onPostExecute(ArrayList<YmtConversation> o) {
                    super.onPostExecute(o);
                    // A null or empty result posts nothing.
                    if (o != null) {
                        ArrayList<YmtConversation> list = o;
                        if (list.size() > 0) {
                            Log.d("chat_message_insert", "update_conversion - " + list.size(),
                                    "com/cyrotec/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle$8");
                            RxEvents.getInstance().post("chat_dialogs_update", o);
                            // Only the first conversation's dialog type picks the refresh tag: 0
                            // posts update_chat_ui, anything else posts update_chat_ui_1.
                            if (o.get(0).getDialog_type() == 0) {
                                RxEvents.getInstance().post("update_chat_ui", "");
                            } else {
                                RxEvents.getInstance().post("update_chat_ui_1", new Object());
                            }
                        }
                    }

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
    }

    /**
     * Rebuilds one dialog's cache entry from the database. The new map replaces any older entry
     * and is returned, so a dialog with no tips caches an empty map.
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public synchronized HashMap<Long, ArrayList<ChatSysTipsEntity>> reloadSysTips(String dialogId) {
        if(sysTipsMapHashMap == null){
            sysTipsMapHashMap = new HashMap<>();
        }
        List<ChatSysTipsEntity> sysTips = mDbManager.getSysTipsDao().querySysTips(dialogId);
        HashMap<Long, ArrayList<ChatSysTipsEntity>> sysTipsMap = new HashMap<>();
        // Groups tips by message id in query order, e.g. tips a, b, c with ids 7, 7, 9 give {7:
        // [a, b], 9: [c]}.
        for (ChatSysTipsEntity items : sysTips) {
            if (sysTipsMap.get(items.getMessage_id()) == null) {
                ArrayList<ChatSysTipsEntity> chatSysTipsEntities = new ArrayList<>();
                sysTipsMap.put(items.getMessage_id(), chatSysTipsEntities);
            }
            ArrayList<ChatSysTipsEntity> tipsArray = sysTipsMap.get(items.getMessage_id());
            if (tipsArray != null) {
                tipsArray.add(items);
            }
        }

        sysTipsMapHashMap.put(dialogId, sysTipsMap);

        return sysTipsMap;
    }

    /**
     * Sorts in place by action_time, oldest first. Collections.sort is stable, so messages with
     * equal times keep their order, and null lists are ignored.
     */
    @Override
    public void reorderMessages(List<YmtMessage> ymtMessages) {
        if (ymtMessages == null) {
            return;
        }

        Collections.sort(ymtMessages, (Comparator<YmtMessage>) (messageOne, messageTwo)
                -> Long.compare(messageOne.getAction_time(), messageTwo.getAction_time()));//按时间由前到后排序

    }

    /**
     * Same in-place sort, newest first.
     */
    @Override
    public void reorderMessagesDesc(List<YmtMessage> ymtMessages) {


        if (ymtMessages == null) {
            return;
        }

        Collections.sort(ymtMessages, (Comparator<YmtMessage>) (m1, m2)
                -> Long.compare(m2.getAction_time(), m1.getAction_time()));//按时间由后到前排序
    }

    @Override
    public void sendLocalMessage(YmtMessage ymtMessage) {
        // processCommonTips also uses this for the type 999 messages it creates.
        MessageSenderManager.getInstance().sendLocalMsg(ymtMessage);
    }

    /**
     * Sends with an empty pageInfo. synchronized makes the send wait on the same monitor as the
     * tip cache and notifyDataChange(String).
     */
    @Override
    public synchronized void sentMsg(YmtMessage ymtMessage, String dialogId, String clientId, SendMessageCallBack callBack) {

        MessageSenderManager.getInstance().sentMsg(ymtMessage, dialogId, "", clientId, callBack);
    }

    /**
     * Routes to sentConsumeMsg with an empty pageInfo.
     */
    @Override
    public synchronized void sentMsgOnNet(YmtMessage ymtMessage, String dialogId, String clientId, SendMessageCallBack callBack) {
        MessageSenderManager.getInstance().sentConsumeMsg(ymtMessage, dialogId, "", clientId, callBack);
    }


    @Override
    public void setChattingDialogId(@Nullable String chattingDialogId) {
        // Tells PushManager which dialog is open, or clears it for a null or empty id, before
        // storing the id that evaluateFinish reads.
        if (!TextUtils.isEmpty(chattingDialogId)) {
            PushManager.getInstance().setCurrentDialogId(chattingDialogId);
        } else {
            PushManager.getInstance().clearCurrentDialogId();
        }
        this.chattingDialogId = chattingDialogId;
    }

    /**
     * Clears the dialog's unread state locally and on the server in the background. Then, on the
     * calling thread, it cancels every notification from NotificationManager and the
     * YmtNotificationMgr one keyed by the peer.
     */
    @Override
    public void setDialogRead(@Nullable String dialogId, long peerUid) {

        new AsyncTask<Void, Void, Void>() {
            @Nullable
            @Override
            protected Void doInBackground(Void[] objects) {
                // Resets the conversation's unread count to 0 before marking the individual
                // messages.
                if (!TextUtils.isEmpty(dialogId)) {
                    mDbManager.getConversionDao().updateConversionReadByDialogId(0, dialogId);//设置全部已读

                    List<Long> ids = mDbManager.getMessageDao().queryUnreadMsgByDialogId(dialogId);
                    // Only dialogs with unread messages are marked 101 and acknowledged with
                    // status 3, the status updateMsgDbStatus maps to 101.
                    if (ids.size() != 0) {
                        long[] ids_array = new long[ids.size()];
                        for (int i = 0; i < ids.size(); i++) {
                            ids_array[i] = ids.get(i);
                        }
                        Log.d(TAG, "setDialogRead.queryUnreadMsgByDialogId ,ids = " + JsonHelper.toJson3(ids),
                                "com/cyrotec/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle$2");
                        mDbManager.getMessageDao().updateStatus(ids_array, 101);//设置消息已读
                        ackMessageStatus(dialogId, peerUid, 3, ids_array);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // A failure to reach the notification service is logged and does not stop the
        // YmtNotificationMgr cancel below.
        try {
            NotificationManager mNotificationManager = (NotificationManager) BaseYMTApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);//清理取消当前通知
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/core/ymtinternal/impl/YmtMessageHandle");
        }
        //取消唤端提示
        YmtNotificationMgr.getInstance().cancel((int) peerUid);

    }

    /**
     * Keeps the first value recorded for a tag and ignores later ones, but writes the whole map to
     * preferences on every call, so initDeleteMessage can restore it.
     */
    @Override
    public void setNewDeleteMessage(String value, String tag) {

        if (deleteMessageHashMap == null){
            deleteMessageHashMap = new ConcurrentHashMap<>();
        }

        if (!deleteMessageHashMap.containsKey(tag)) {
            deleteMessageHashMap.put(tag, value);

        }
        mHolder.getPreferencesProvider().setDeleteMessageMap(JsonHelper.toJson3(deleteMessageHashMap));
    }

    /**
     * Bus entry for action_MsgStatusChange, delivered on the main thread, with the database work
     * done in the task below on AsyncTask's serial executor. Status 0 is handled as a recall; any
     * other status goes to updateMsgDbStatus. Both paths post update_message_status_ui with the
     * original intent after the database work.
     */
    @Override
    @Receive(tag = "action_MsgStatusChange", thread = 1)
    public void updateMessageStatus(final Intent intent) {
        if(!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()){
            return;
        }
        final long[] ids = intent.getLongArrayExtra("ids");
        final int status = intent.getIntExtra("status", 0);
        final long peerUid = intent.getLongExtra("peer_uid", 0);


        // Returns when peer_uid is missing, since it defaults to 0, or when it is not positive.
        if (peerUid <= 0) {
            return;
        }
        new AsyncTask() {
            @Nullable
            @Override
            protected Object doInBackground(Object[] objects) {
                if (status == 0) {
                    //处理消息撤回
                    final String peerName = mDbManager.getFriendDao().queryNameByCustomerId(peerUid);

                    // The notification is shown from the main thread, and only when the router
                    // resolves the chat tab page.
                    BaseYMTApp.getInstance().getMainHandler().post(() -> {
                        if (YmtRouter.getIntent("ymtpage://com.cyrotec.app.mass/tab_chat") != null){
                            showRollbackNotification(peerName);
                        }
                    });


                    // Each recalled id becomes a type 15 message with status 101 and recall text.
                    ArrayList<YmtMessage> ymtMessages = new ArrayList<>();
                    for (long id : ids) {

                        YmtMessage ymtMessage = new YmtMessage();
                        ymtMessage.setMsgId(id);
                        ymtMessage.setStatus(101);//撤回的消息已读
                        ymtMessage.setMsg_type(15);
                        if (ymtMessage.isIs_mine()) {
                            ymtMessage.setContent("你撤回了一条消息");
                        } else {
                            ymtMessage.setContent("\"" + peerName + "\"" + "撤回了一条消息");
                        }

                        ymtMessages.add(ymtMessage);
                    }

                    // Only when at least one id was given are the rows rewritten and the peer's
                    // conversation summary replaced with the recall text, using 0 for the other
                    // two arguments.
                    if (ymtMessages.size() > 0) {
                        mDbManager.getMessageDao().updateMsgRollback(ymtMessages);
                        mDbManager.getConversionDao().updateConversionByCustomerId(
                                "\"" + peerName + "\"" + "撤回了一条消息", 0, 0, peerUid);
                    }
                } else {
                    updateMsgDbStatus(ids, status);
                }
                RxEvents.getInstance().post("update_message_status_ui", intent);
                return null;
            }

            private void showRollbackNotification(String peerName) {

                // The notification id is the peer uid cast to int, the same id setDialogRead
                // cancels.
                YmtNotificationMgr.getInstance().showNotification((int) peerUid
                        , peerName + "撤回了一条消息", "聊一聊", new Intent());

            }

        }.execute();
    }


    /**
     * Same as the four-argument sentMsg but passes the caller's pageInfo through.
     */
    @Override
    public synchronized void sentMsg(YmtMessage ymtMessage, String dialogId, String pageInfo, String clientId, SendMessageCallBack callBack) {
        MessageSenderManager.getInstance().sentMsg(ymtMessage, dialogId, pageInfo, clientId, callBack);

    }

    @Override
    public synchronized void sentMsgOnNet(YmtMessage ymtMessage, String dialogId, String pageInfo, String clientId, SendMessageCallBack callBack) {
        MessageSenderManager.getInstance().sentConsumeMsg(ymtMessage, dialogId, pageInfo, clientId, callBack);
    }

    /**
     * Receives String events whose tag matches this annotation, as the binder subscribes. The
     * channel is ignored and only the unread total is posted; being synchronized, it waits while a
     * tip-cache rebuild holds the lock.
     */
    @Receive(tag = "")
    public synchronized void notifyDataChange(@Nullable String channel) {

        RxEvents.getInstance().post("action_getUnreadMsgInt_Result", getUnreadMsgInt());
    }

}
