/*
 * Sends chat messages to the server through a process-wide singleton, retrying failed sends and
 * saving each outcome to the local chat database. sendLocalMsg only stores a message locally and
 * notifies the UI. sentMsg and sentMsgOnNet both lead into sentConsumeMsg, which schedules one
 * network request per attempt on its own timer. The response callbacks update the message row,
 * system tips and conversation on AsyncTask pool threads, and most outcomes then reach the
 * SendMessageCallBack from onPostExecute on the main thread. Retry state lives in retryHashMap,
 * keyed by the message's action time and shared by the synchronized send methods and the
 * callbacks, which lock the same instance before touching it.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.ymtinternal.YmtChatCoreHolder;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.NativeChatApi;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

import org.apache.http.Header;

import java.util.Objects;
import java.util.TimerTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The StaticFieldLeak suppression covers the anonymous AsyncTask subclasses below, which keep
 * implicit references to this manager and the message until they finish.
 */
@SuppressLint("StaticFieldLeak")
public class MessageSenderManager {
    /**
     * volatile is required by the double-checked locking below, so a thread that sees a non-null
     * INSTANCE also sees its constructor's writes.
     */
    private volatile static MessageSenderManager INSTANCE;

    /**
     * The lock is taken only while INSTANCE is still null; the second check stops two threads that
     * both passed the first check from building two managers.
     */
    public static MessageSenderManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageSenderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageSenderManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Retries already spent per message, keyed by action time; a missing key means the first
     * attempt. LongSparseArray has no locking of its own, so every access runs under this
     * instance's monitor, either in a synchronized method or in a synchronized
     * (MessageSenderManager.this) block.
     */
    final LongSparseArray<Integer> retryHashMap = new LongSparseArray<>();
    private final YmtBaseChatSdkHolder mHolder;
    final YmtChatDbManager mDbManager;

    private MessageSenderManager() {
        mHolder = YmtBaseChatSdkHolder.getInstance();
        mDbManager = YmtChatDbManager.getInstance();
    }

    /**
     * Stores a message locally without any network call, filling in defaults the insert relies on,
     * then tells the UI through the "notify_ui_data" event.
     */
    public synchronized void sendLocalMsg(final YmtMessage message) {
        if (message == null) {
            return;
        }
        // A zero id counts as unassigned; System.nanoTime supplies a locally generated id so the
        // row can be inserted and found again.
        if (message.getMsgId() == 0) {
            message.setMsgId(System.nanoTime());
        }
        if (message.getAction_time() <= 0) {
            message.setAction_time(System.currentTimeMillis());
        }
        message.setDialog_type(0);
        message.setStatus(100);

        // The just("") value is only a trigger. The insert runs on an io thread, and the UI event
        // is posted on the main thread only after the insert has returned, so listeners reading
        // the database find the new row.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    YmtChatDbManager.getInstance().getMessageDao().insertMessage(message);

                    return true;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> RxEvents.getInstance().post("notify_ui_data", message));

    }

    /**
     * Sends one attempt of a message after a delay chosen from its retry count, or gives up once
     * four retries have been counted. The server's reply decides whether the message is marked
     * failed, rewritten, confirmed, or sent again through sentMsg.
     */
    public synchronized void sentConsumeMsg(final YmtMessage message, final String serviceSource, final String consumeSource,
                                            final String objectId, final SendMessageCallBack callBack) {
        if (message == null) {
            return;
        }

        int retryTimes = 0;

        TimerTask task;
        // Reads how many retries this message has used; messages not in the map start at 0.
        if (retryHashMap.containsKey(message.getAction_time())) {
            Integer integer = retryHashMap.get(message.getAction_time());
            if (integer != null) {
                retryTimes = integer;
            }
        }

        long delay = 0;
        // Worked trace for repeated generic errors: the count goes missing, 0, 1, 2, 3, 4, so
        // attempts go out after 0, 0, 3000, 6000 and 9000 ms. A new sequence is drawn on both
        // count-0 attempts, and the fifth error leads to the give-up branch on the following call.
        if (retryTimes == 0) {
            message.setSequence(SequenceManager.getInstance().generateSequence());
        } else if (retryTimes == 4) {
            // Give-up path: status 3 is set in memory at once, but written to the database only
            // when the phone number provider reports itself available. The error callback here is
            // called directly on the current thread, not through onPostExecute.
            message.setStatus(3);
            new AsyncTask<Object, Object, Object>() {
                @Nullable
                @Override
                protected Object doInBackground(Object[] params) {
                    if (BaseYMTApp.getInstance().getPhoneNumberProvider().isAvailable()) {
                        mDbManager.getMessageDao().setStatus(message, 3);
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (callBack != null) {
                callBack.onMessageSendError(message);
            }
            // Dropping the entry means a later send with the same action time starts again at
            // count 0.
            retryHashMap.remove(message.getAction_time());
            return;
        } else {
            if (retryTimes == 1) {
                delay = 3000;
            } else if (retryTimes == 2) {
                delay = 6000;
            } else if (retryTimes == 3) {
                delay = 9000;
            }
        }

        // A new timer is created for every attempt. The task cancels it as its first step; this
        // does not stop the running task, so the timer's thread ends after this single run while
        // the request continues.
        final ShadowTimer timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.core.ymtinternal.manager.MessageSenderManager");
        task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The request reads the message fields when the timer fires, not when it is
                // scheduled, so it carries the sequence assigned above.
                NativeChatApi.SentMsgRequest sentMsgRequest = new NativeChatApi.SentMsgRequest(message.getDialog_id(), message.getDialog_type(), message.getCustomer_id(), 0, message.getContent(), message.getMsg_type(), message.getMeta(), serviceSource, objectId, message.getSequence(), consumeSource);
                API.fetchInPage(sentMsgRequest, new APICallback<NativeChatApi.SentMsgResponse>() {
                    @Override
                    public void failedResponse(int statusCode, String responseString, Header[] headers) {
                        super.failedResponse(statusCode, responseString, headers);
                        new AsyncTask<Object, Object, Object>() {
                            @Nullable
                            @Override
                            protected Object doInBackground(Object[] params) {
                                message.setStatus(3);
                                long msgId = message.getMsgId();
                                mDbManager.getMessageDao().updateMessageByMsg(msgId, 3, msgId, message.getAction_time());

                                // This runs on a pool thread, so it must take the same monitor as
                                // the synchronized send methods before changing the shared map.
                                synchronized (MessageSenderManager.this) {
                                    retryHashMap.remove(message.getAction_time());
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                if (callBack != null) {
                                    callBack.onMessageSendError(message);
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, final NativeChatApi.SentMsgResponse response) {
                        // Status errors branch on the server status: -1 fails the message and
                        // stores tips, 6003 rewrites it, -3 stores that status, and any other
                        // value counts a retry and resends.
                        if (response.isStatusError()) {
                            if (response.getStatus() == -1) {
                                new AsyncTask<Object, Object, Object>() {
                                    @Nullable
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        message.setStatus(3);
                                        long msgId = message.getMsgId();
                                        mDbManager.getMessageDao().updateMessageByMsg(msgId, 3, msgId, message.getAction_time());

                                        synchronized (MessageSenderManager.this) {
                                            retryHashMap.remove(message.getAction_time());
                                        }
                                        // Tips are handled only when the response has at least
                                        // one; each group takes the response's dialog id, or the
                                        // message's own when the response has none.
                                        if ((response.getTips() != null) && (response.getTips().size() > 0)) {
                                            for (ChatCommonTips tips : response.getTips()) {
                                                if (TextUtils.isEmpty(response.getDialog_id())) {
                                                    tips.setDialog_id(message.getDialog_id());
                                                } else {
                                                    tips.setDialog_id(response.getDialog_id());
                                                }
                                                // Each tip entry is tagged with the local message id
                                                // before the tips are inserted.
                                                for (ChatSysTipsEntity tip : tips.getMsg()) {
                                                    tip.setMessage_id(message.getMsgId());
                                                }
                                            }
                                            mDbManager.getSysTipsDao().insertSysTips(response.getTips());
                                            // Tips are reloaded for the response's dialog id
                                            // first, falling back to the message's; when neither
                                            // is set, nothing is reloaded.
                                            if (!TextUtils.isEmpty(response.getDialog_id())) {
                                                YmtChatCoreHolder.getInstance().getMessageHandle().reloadSysTips(response.getDialog_id());
                                            } else if (!TextUtils.isEmpty(message.getDialog_id())) {
                                                YmtChatCoreHolder.getInstance().getMessageHandle().reloadSysTips(message.getDialog_id());
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                        if (callBack != null) {
                                            callBack.onMessageSendError(message);
                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (response.getStatus() == 6003) {
                                // Status 6003 turns the message into type 23 with the server's
                                // errmsg as content and a fresh action time, saves it through
                                // updateMsgRefused, and reports it through onMessageSendSuccess
                                // rather than the error callback. The retry map is not touched
                                // here.
                                new AsyncTask<Object, Object, Object>() {
                                    @Nullable
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        message.setContent(response.getErrmsg());
                                        message.setMsg_type(23);
                                        message.setAction_time(System.currentTimeMillis());
                                        mDbManager.getMessageDao().updateMsgRefused(message);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                        if (callBack != null) {
                                            callBack.onMessageSendSuccess(message);
                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (response.getStatus() == -3) {
                                // Status -3 is stored on the message and its row as it stands, and
                                // the message is reported as sent.
                                new AsyncTask<Object, Object, Object>() {
                                    @Nullable
                                    @Override
                                    protected Object doInBackground(Object[] params) {
                                        message.setStatus(response.getStatus());
                                        long msgId = message.getMsgId();
                                        mDbManager.getMessageDao().updateMessageByMsg(msgId, response.getStatus(), msgId, message.getAction_time());
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                        if (callBack != null) {
                                            callBack.onMessageSendSuccess(message);
                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                // count the retry for this message, then send it again
                                synchronized (MessageSenderManager.this) {
                                    // The first generic error stores 0, not 1, so the resend that
                                    // follows still reads a count of 0; later errors add one each
                                    // time.
                                    if (retryHashMap.containsKey(message.getAction_time())) {
                                        Integer integer = retryHashMap.get(message.getAction_time());
                                        if (integer != null) {
                                            retryHashMap.put(message.getAction_time(), integer + 1);
                                        }
                                    } else {
                                        retryHashMap.put(message.getAction_time(), 0);
                                    }
                                }
                                // Re-enters through the synchronized sentMsg on the callback
                                // thread, which schedules the next attempt with the delay for the
                                // new count.
                                sentMsg(message, serviceSource, consumeSource, objectId, callBack);
                            }
                        } else {

                            // When the analysis field equals this value, the "advice_ymt_call"
                            // event is posted with an empty payload.
                            if ("lianxi".equals(response.getAnalysis())) {
                                RxEvents.getInstance().post("advice_ymt_call", "");
                            }
                            // The old local id is kept because the stored row is still under it;
                            // the update below finds the row by this id and then gives it the
                            // server id.
                            final long msgId = message.getMsgId();
                            message.setMsgId(response.getId());
                            message.setAction_time(response.getAction_time());
                            message.setStatus(100);
                            // When the server asks for it, an "addContact" intent with the
                            // customer id is routed to the user module action.
                            if (response.isNeedCollect()) {
                                //如果需要添加
                                Intent intent = new Intent("addContact");
                                intent.putExtra("customer_id", message.getCustomer_id());
                                YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.user", intent);
                            }
                            // Tips take the server's dialog id only when it is non-empty;
                            // otherwise they keep whatever id they arrived with.
                            if ((response.getTips() != null) && (response.getDialog_id() != null)) {
                                for (ChatCommonTips tips : response.getTips()) {
                                    if (!TextUtils.isEmpty(response.getDialog_id())) {
                                        tips.setDialog_id(response.getDialog_id());
                                    }
                                }
                            }
                            //保存数据
                            new AsyncTask<Object, Object, Object>() {
                                @Nullable
                                @Override
                                protected Object doInBackground(Object[] params) {
                                    // The message row is updated only when the server returns a
                                    // dialog id; without one, only the in-memory message shows the
                                    // server id and time.
                                    if (!TextUtils.isEmpty(response.getDialog_id())) {
                                        if (!Objects.equals(response.getDialog_id(), message.getDialog_id())) {
                                            message.setDialog_id(response.getDialog_id());
                                        }
                                        mDbManager.getMessageDao().updateMessageByMsgId(msgId, message.getStatus(), message.getMsgId(), response.getAction_time(), response.getDialog_id());
                                    }
                                    mDbManager.getSysTipsDao().insertSysTips(response.getTips());

                                    // A conversation row is built from the reply and the message,
                                    // with the message content as its summary, and saved with
                                    // insertConversion.
                                    YmtConversation conversation = new YmtConversation();
                                    conversation.setDialog_id(response.getDialog_id());
                                    conversation.setAction_time(response.getAction_time());
                                    conversation.setPeer_name(response.getPeer_name());
                                    conversation.setDialog_type(0);
                                    conversation.setSummary(message.getContent());
                                    conversation.setPeer_uid(message.getCustomer_id());
                                    conversation.setPeer_type(0);
                                    conversation.setDisplay_style(0);
                                    conversation.setPeer_icon_url(response.getPeer_icon_url());
                                    mDbManager.getConversionDao().insertConversion(conversation);

                                    // By now the message's dialog id matches the server's whenever
                                    // the server sent one, so tips reload for the confirmed
                                    // dialog.
                                    YmtChatCoreHolder.getInstance().getMessageHandle().reloadSysTips(message.getDialog_id());
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    if (callBack != null) {
                                        callBack.onMessageSendSuccess(message);
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                }, BaseYMTApp.getInstance().getCurrentPage());
            }
        };

        // The delay is 0 for a first attempt and 3000, 6000 or 9000 ms for retries 1 to 3.
        timer.schedule(task, delay);

    }

    /**
     * Thin entry point after a null check; the generic-error branch also re-enters here to resend.
     */
    public synchronized void sentMsg(final YmtMessage message, final String serviceSource, final String consumeSource,
                                     final String objectId, final SendMessageCallBack callBack) {
        if (message == null) {
            return;
        }
        sentConsumeMsg(message, serviceSource, consumeSource, objectId, callBack);
    }

    public synchronized void sentMsgOnNet(final YmtMessage message, final String serviceSource,
                                          final String objectId, final SendMessageCallBack callBack) {
        if (message == null) {
            return;
        }
        // Same as sentMsg except that the consume source sent with the request is always empty.
        sentConsumeMsg(message, serviceSource, "", objectId, callBack);
    }
}
