/*
 * Sends chat messages for one conversation and keeps the local database in step with the server.
 * sendMsg runs updateDB on a pool AsyncTask, which inserts or updates the conversation row and,
 * unless retrying, inserts the message, then hands the message to MessageSenderManager. When no
 * dialog id is known yet, updateDB makes a random UUID placeholder and uses it as dialog_id. On a
 * successful send, the conversation DAO is asked to replace that id with the server's in the
 * background, and the fields are switched on the main thread. dialog_id, fake_dialog_id and
 * thisConversion are shared between worker threads and the main thread.
 */
package com.cyrotec.app.sdk.chat.core.message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.ymtinternal.manager.MessageSenderManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

import java.util.UUID;

/**
 * The anonymous AsyncTasks below hold a reference to this sender while they run, and the
 * annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
public class MessageSender {

    private long peer_uid;
    private String peer_name;
    /**
     * Reassigned by onDialogIdUpdate, updateDB and the send-success path, so it may hold a server
     * id, a UUID placeholder, or be empty.
     */
    String dialog_id;
    private int dialog_type;
    private int peer_type;
    private String peer_icon_url;
    private String service_source;
    private String object_id;

    private String self_shoot_icon;
    private String target_shoot_icon;

    final YmtChatDbManager mDbManager;

    /**
     * Cached conversation; while it is null, the first updateDB builds one, inserts it and stores
     * it here.
     */
    @Nullable
    YmtConversation thisConversion;

    /**
     * Empty means dialog_id is not a placeholder; non-empty means dialog_id holds the UUID made in
     * updateDB until the send-success handler clears it.
     */
    String fake_dialog_id = "";

    public MessageSender(String dialog_id, int dialog_type, long peer_uid, int peer_type, String peer_name,
                         String peer_icon_url, String service_source, String object_id,
                         String self_shoot_icon, String target_shoot_icon) {
        this.dialog_id = dialog_id;
        this.dialog_type = dialog_type;
        this.peer_uid = peer_uid;
        this.peer_name = peer_name;
        this.peer_type = peer_type;
        this.peer_icon_url = peer_icon_url;
        this.service_source = service_source;
        this.object_id = object_id;
        mDbManager = YmtChatDbManager.getInstance();
        this.self_shoot_icon = self_shoot_icon;
        this.target_shoot_icon = target_shoot_icon;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public long getPeer_uid() {
        return peer_uid;
    }

    public String getSelf_shoot_icon() {
        return self_shoot_icon;
    }

    public String getService_source() {
        return service_source;
    }

    public String getTarget_shoot_icon() {
        return target_shoot_icon;
    }

    /**
     * 用于发送消息虚拟构造action_time
     */
    private long getFakeAction_time() {
        // Wall-clock milliseconds, used for the message time and, for a new conversation, its time
        // too.
        return System.currentTimeMillis();
    }

    /**
     * There are three cases. If the current id is empty, the new id is taken without touching the
     * DB. If the ids differ, the DAO update runs on a pool thread while the field switches at
     * once, so the field can point at the new id before the DB work ends. If they are equal,
     * nothing happens.
     */
    public void onDialogIdUpdate(final String newDialogId) {
        if (TextUtils.isEmpty(this.dialog_id)) {
            this.dialog_id = newDialogId;
        } else if (!this.dialog_id.equals(newDialogId)) {
            final String oldDialogId = this.dialog_id;
            new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... strings) {
                    mDbManager.getConversionDao().updateLocalDialogId(oldDialogId, newDialogId);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            this.dialog_id = newDialogId;
        }
    }

    /**
     * Copies the current dialog_id at build time; updateDB overwrites it when it creates a new
     * conversation.
     */
    private YmtMessage getShellMessage() {
        YmtMessage ymtMessage = new YmtMessage();
        ymtMessage.setAction_time(getFakeAction_time());
        ymtMessage.setIs_mine(true);
        ymtMessage.setDialog_id(dialog_id);
        ymtMessage.setDialog_type(dialog_type);
        ymtMessage.setCustomer_id(peer_uid);
        ymtMessage.setStatus(0);
        return ymtMessage;
    }

    /**
     * updateDB runs first, so the conversation row exists and the message has a msgId before the
     * network call. While a placeholder is active, the message's dialog_id is set to null so the
     * UUID is not passed to MessageSenderManager.
     */
    private void sendMsg(final YmtMessage ymtMessage, final String objectId, final String serviceSource, final SendMessageCallBack callBack, final boolean isRetry) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                updateDB(ymtMessage, isRetry);
                if (!TextUtils.isEmpty(fake_dialog_id)) {
                    ymtMessage.setDialog_id(null);
                }
                sentMsgOnNet(ymtMessage, objectId, serviceSource, callBack);

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    public void setSelf_shoot_icon(String self_shoot_icon) {
        this.self_shoot_icon = self_shoot_icon;
    }

    public void setService_source(String service_source) {
        this.service_source = service_source;
    }

    public void setTarget_shoot_icon(String target_shoot_icon) {
        this.target_shoot_icon = target_shoot_icon;
    }

    public void setThisConversion(@Nullable YmtConversation ymtConversation) {
        this.thisConversion = ymtConversation;
    }

    public void updateDB(YmtMessage ymtMessage) {
        updateDB(ymtMessage, false);
    }

    final synchronized void updateDB(YmtMessage ymtMessage, boolean isRetry) {
        if (TextUtils.isEmpty(dialog_id)) {
        }
        // Works on a local copy so every check sees one value; the field is only filled at the
        // end, and only if it is still null.
        YmtConversation thisConversion = this.thisConversion;
        if (thisConversion == null) {
            thisConversion = new YmtConversation();
            thisConversion.setAction_time(ymtMessage.getAction_time());
            thisConversion.setPeer_name(peer_name);
            // Example: a dialog_id of "" gives fake_dialog_id and dialog_id the same new UUID,
            // which is then written to both the conversation and the message.
            if (TextUtils.isEmpty(dialog_id)) {//本地对话还没有DialogId 则生成一个本地对话ID，发送成功后再替换掉
                fake_dialog_id = UUID.randomUUID().toString();
                this.dialog_id = fake_dialog_id;
                thisConversion.setDialog_id(fake_dialog_id);
                ymtMessage.setDialog_id(dialog_id);
            } else {
                thisConversion.setDialog_id(dialog_id);
                ymtMessage.setDialog_id(dialog_id);
            }
            thisConversion.setDialog_type(dialog_type);

            thisConversion.setSummary(ymtMessage.getContent());
            thisConversion.setPeer_uid(peer_uid);
            thisConversion.setPeer_type(peer_type);
            thisConversion.setPeer_icon_url(peer_icon_url);

            mDbManager.getConversionDao().insertConversion(thisConversion);
            if (this.thisConversion == null) {
                this.thisConversion = thisConversion;
            }
        } else {
            // An existing conversation gets the message content and time. With no dialog id, the
            // match is by peer_uid narrowed to int plus dialog_type.
            if (TextUtils.isEmpty(dialog_id)) {
                if (thisConversion.isP2pChat()) {//仅点对点聊天按对方用户ID更新会话
                    mDbManager.getConversionDao().updateConversionByCustomerId(ymtMessage.getContent(), ymtMessage.getAction_time(), (int) peer_uid, dialog_type);
                }
            } else {
                mDbManager.getConversionDao().updateConversionByDialogId(ymtMessage.getContent(), ymtMessage.getAction_time(), dialog_id);
            }
        }

        // A retry skips the insert and keeps the message's msgId. A first send gets a new msgId
        // from System.nanoTime, a monotonic counter rather than a clock time.
        if (!isRetry) {
            ymtMessage.setMsgId(System.nanoTime());
            mDbManager.getMessageDao().insertMessage(ymtMessage);
        }

    }


    /**
     * Only builds the message; nothing is saved or sent until it goes to sendMsg.
     */
    public YmtMessage buildMessage(String content, int type, String meta) {
        YmtMessage ymtMessage = getShellMessage();
        ymtMessage.setContent(content);
        ymtMessage.setMsg_type(type);
        ymtMessage.setMeta(meta);
        return ymtMessage;
    }

    /**
     * Empty objectId and serviceSource make sentMsgOnNet fall back to the object_id and
     * service_source fields.
     */
    public void sendMsg(final YmtMessage ymtMessage, final SendMessageCallBack callBack) {
        sendMsg(ymtMessage, "", "", callBack, false);
    }

    /**
     * With isRetry true, the conversation is still updated but no new message row is inserted.
     */
    public void sendMsg(final YmtMessage ymtMessage, final SendMessageCallBack callBack, final boolean isRetry) {
        sendMsg(ymtMessage, "", "", callBack, isRetry);
    }

    public void sendMsg(final YmtMessage ymtMessage, final String objectId, final String serviceSource, final SendMessageCallBack callBack) {
        sendMsg(ymtMessage, objectId, serviceSource, callBack, false);
    }

    /**
     * Example: objectId "" with serviceSource "web" sends with the object_id field and "web".
     * Errors go straight to the caller's callback. On success, the DB id is replaced first and the
     * caller is called last.
     */
    public void sentMsgOnNet(final YmtMessage ymtMessage, final String objectId, final String serviceSource, final SendMessageCallBack callBack) {
        MessageSenderManager.getInstance().sentMsgOnNet(ymtMessage, TextUtils.isEmpty(serviceSource) ? service_source : serviceSource,
                TextUtils.isEmpty(objectId) ? object_id : objectId, new SendMessageCallBack() {
                    @Override
                    public void onMessageSendError(YmtMessage ymtMessage) {
                        super.onMessageSendError(ymtMessage);
                        if (callBack != null) {
                            callBack.onMessageSendError(ymtMessage);
                        }
                    }

                    @Override
                    public void onMessageSendSuccess(final YmtMessage ymtMessage) {
                        super.onMessageSendSuccess(ymtMessage);
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // dialog_id may still be the UUID placeholder here, so the
                                // placeholder is replaced by the server id; a server id that is
                                // empty or equal skips this step.
                                if (!TextUtils.isEmpty(ymtMessage.getDialog_id()) && !ymtMessage.getDialog_id().equals(dialog_id)) {
                                    mDbManager.getConversionDao().updateLocalDialogId(dialog_id, ymtMessage.getDialog_id());
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // Runs on the main thread after the background DB step has
                                // finished.
                                dialog_id = ymtMessage.getDialog_id();
                                // Cleared on the main thread, only once the dialog id holds the
                                // server id.
                                fake_dialog_id = "";//占位对象清空
                                // Null if no updateDB has run and none was set.
                                if (thisConversion != null) {
                                    thisConversion.setDialog_id(ymtMessage.getDialog_id());
                                    thisConversion.setDialog_type(ymtMessage.getDialog_type());
                                }

                                // Called last, so the caller already sees the new dialog id and
                                // conversation.
                                if (callBack != null) {
                                    callBack.onMessageSendSuccess(ymtMessage);
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

    }

    /**
     * Null until updateDB or setThisConversion supplies one.
     */
    @Nullable
    public YmtConversation getThisConversion() {
        return thisConversion;
    }
}
