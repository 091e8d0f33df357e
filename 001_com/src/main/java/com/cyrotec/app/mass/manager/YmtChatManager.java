/*
 * Keeps the chat state of the signed-in user in one process-wide instance. That state is the
 * conversations, as a list put in newest-first order by sortConversations plus a map by local
 * dialog id, a per-dialog message cache, the ids of known messages, fetch listeners and send retry
 * counters. Network work goes through API.fetch, with callback classes in this package that change
 * these package-private fields directly. sendMessage stores a message and hands it to
 * scheduleSend, whose Timer task sends and retries. Fetching runs requestNewMessages into
 * handleFetchedMessages, and loadConversations starts initDialogs until the dialogs are marked
 * initialised. Only the two fetched-message handlers are synchronized.
 */
package com.cyrotec.app.mass.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.ConversionApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.ChattingSysHintEntity;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.mass.database.dao.SysTipsDao;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YmtChatManager {
    public final static int CHAT_ID = 815347;
    public final static String messageListType = "message_list";
    public final static String messagePushType = "message_push";
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile YmtChatManager instance;
    public final static String supplyType = "supply";
    public final static String purchaseType = "purchase";
    public final static String supplyFromFavType = "supply_from_fav";
    public final static String purchaseFromFavType = "purchase_from_fav";
    public final static String daingdanPurchaseType = "daingdan_purchase";
    public final static String daingdanSupplyType = "daingdan_supply";
    public final static String sellerConfirmPurchaseIntentionType = "seller_comfirm_purchase_intention";
    public final static String businessPurchaserNoProductType = "business_purchaser_no_product";
    public final static String businessPurchaserHaveProductType = "business_purchaser_have_product";
    public final static String businessSellerNoProductType = "business_seller_no_product";
    public final static String businessSellerHaveProductType = "business_seller_have_product";
    public final static String marketMerchantListNoProductType = "market_merchant_list_no_product";
    public final static String marketMerchantListHaveProductType = "market_merchant_list_have_product";
    public final static String merchantDetailType= "merchant_detail";
    public final static String xunjiaType = "xunjia";
    public final static String messageContactType = "message_contact";
    public final static String messageContactCallType = "message_contact_call";
    public final static String bidDetailForBuyerType = "bid_detail_for_buyer";
    public final static String proType = "pro";
    public final static String bidDetailType = "bid_detail";
    public final static String purchaseDetailType = "purchase_detail";
    public final static String myBidDetailType = "my_bid_detail";
    public final static String bidDetailForSellerType = "bid_detail_for_seller";
    public final static String marketInfoType = "market_info";

    /**
     * The dialog currently shown, which showUnreadNotifications skips. It starts at 0.
     */
    private int currentDialogId;

    // Let the callback classes of this package reach the private message handlers.
    static int accessHandleFetchedMessages(YmtChatManager manager, ArrayList<YmtMessage> list, FetchNewMessageCallBack callback) {
        return manager.handleFetchedMessages(list, callback);
    }

    /**
     * overwrite goes to the background task. updateConversation true starts that task even for a
     * dialog not in conversationMap.
     */
    static int accessProcessFetchedMessages(YmtChatManager manager, ArrayList<YmtMessage> list, FetchNewMessageCallBack callback, boolean overwrite, boolean updateConversation) {
        return manager.processFetchedMessages(list, callback, overwrite, updateConversation);
    }

    public int getCurrentDialogId() {
        return currentDialogId;
    }

    public void setCurrentDialogId(int currentDialogId) {
        this.currentDialogId = currentDialogId;
    }

    /**
     * 0 means not yet loaded, in which case nextMessageSequence reads it from preferences.
     * YmtChatManager$6 sets it from the server.
     */
    long messageSequence;
    /**
     * The list and the map hold the same objects, keyed by native id cast to int.
     * mergeConversation and loadConversations add to both so they stay in step.
     */
    ArrayList<YmtConversation> conversations = new ArrayList<YmtConversation>();
    HashMap<Integer, YmtConversation> conversationMap = new HashMap<Integer, YmtConversation>();
    /**
     * Created on first use by the methods that check for null. sortDialogMessages and
     * initDialogMessages expect it to exist already.
     */
    HashMap<Integer, ArrayList<YmtMessage>> messagesByDialog;
    ArrayList<FetchNewMessageCallBack> fetchCallbacks = new ArrayList<FetchNewMessageCallBack>();
    /**
     * For each dialog id, a map from message id to the system tips attached to that message.
     */
    private HashMap<Integer, HashMap<Integer, ArrayList<ChatSysTipsEntity>>> sysTipsCache = new HashMap<Integer, HashMap<Integer, ArrayList<ChatSysTipsEntity>>>();
    /**
     * Filled from the database when the instance is built, so the first getInstance call reads the
     * message table. Ids are held as int values.
     */
    HashSet<Integer> messageIds = loadMessageIds();
    /**
     * Failed attempts per pending message, keyed by the message's local action time. The presence
     * of an entry also tells sendMessage that the message is already saved.
     */
    HashMap<Long, Integer > sendRetryCount = new HashMap<Long, Integer>();

    private YmtChatManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static YmtChatManager getInstance() {
        if (instance == null) {
            synchronized (YmtChatManager.class) {
                if (instance == null) {
                    instance = new YmtChatManager();
                }
            }
        }
        return instance;
    }

    public ArrayList<YmtConversation> loadConversations() {
        // Without a verified phone number, the current in-memory list is returned and neither the
        // database nor the server is queried.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            return conversations;
        }

        ArrayList<YmtConversation> dbConversations = ImplFactory.getImpl(IConversionOp.class).queryConversions();
        // Database rows for dialogs already in memory update the held object in place; new rows
        // are added to both the list and the map.
        for (YmtConversation conversation : dbConversations) {
            if (conversation == null) continue;
            if (conversationMap.containsKey((int) conversation.getNative_id())) {
                for (YmtConversation temp : conversations) {
                    if (temp.getNative_id() == conversation.getNative_id()) {
                        temp.setAction_time(conversation.getAction_time());
                        temp.setPeer_icon_url(conversation.getPeer_icon_url());
                        temp.setMsg_type(conversation.getMsg_type());
                        temp.setPeer_uid(conversation.getPeer_uid());
                        temp.setPeer_type(conversation.getPeer_type());
                        temp.setPeer_name(conversation.getPeer_name());
                        temp.setSummary(conversation.getSummary());
                        int unreadCnt2 = conversation.getNot_read_cnt();

                        // Examples: held 3 with stored 0 keeps 3; held 0 with stored 2 becomes 2;
                        // held 3 with stored 5 becomes 5.
                        if (temp.getNot_read_cnt() == 0 || unreadCnt2 != 0) { //由有到0 不变， 由0到有变
                            temp.setNot_read_cnt(unreadCnt2);
                        }
                        break;
                    }
                }
            } else {
                conversations.add(conversation);
                conversationMap.put((int) conversation.getNative_id(), conversation);
            }
        }

        // Re-puts every list entry, so each map value is the same object the list holds.
        if (conversations.size() != 0) {
            for (YmtConversation conversation : conversations) {
                conversationMap.put((int) conversation.getNative_id(), conversation);
            }
        }
        // Runs on each call until YmtChatManager$6 stores a successful init and sets the flag;
        // onLogout2 clears the flag again.
        if (!YMTApp.getApp().getAppPrefs().isDialogInited()) {
            initDialogs();
        }
        return conversations;
    }

    public YmtConversation getConversation(int dialogId) {
        return conversationMap.get(dialogId);
    }

    /**
     * The default is returned only when no conversation is held for the dialog; a held
     * conversation's null name is returned as is.
     */
    public String getPeerName(int dialogId, String defaultPeerName) {
        return conversationMap.get(dialogId)!=null? conversationMap.get(dialogId).getPeer_name():defaultPeerName;
    }

    public String getPeerIconUrl(int dialogId, String defaultPeerIconUrl) {
        return conversationMap.get(dialogId)!=null?conversationMap.get(dialogId).getPeer_icon_url():defaultPeerIconUrl;
    }

    public void fetchNewMessages(FetchNewMessageCallBack callback) {
        requestNewMessages("open", false, callback);
    }

    public void fetchNewMessagesFrom(String from, FetchNewMessageCallBack callback) {
        requestNewMessages(from, false, callback);
    }

    /**
     * changed is handed to YmtChatManager$1, where true takes unread counts from the held
     * conversations.
     */
    public void fetchNewMessagesIfChanged(boolean changed, FetchNewMessageCallBack callback) {
        requestNewMessages("open", changed, callback);
    }

    private void requestNewMessages(final String from, final boolean changed, final FetchNewMessageCallBack callback) {
        // Without a verified phone number no request is made and the callback is never called.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            return;
        }
        NativeChatApi.NewMessageAllRequest request = new NativeChatApi.NewMessageAllRequest(from);

        API.fetch(request, new YmtChatManager$1(this, callback, changed));
    }

    public void showUnreadNotifications() {
        // The loop stops at the first conversation whose unread count is 0, so only the
        // conversations before it in list order are considered.
        if (conversations != null) {
            for (YmtConversation conversation : conversations) {
                if (conversation.getNot_read_cnt() == 0) {
                    break;
                }

                int dialogId = ImplFactory.getImpl(IFriendDao.class).createDialog(conversation.getPeer_uid(), conversation.getPeer_type());
                // The dialog matching currentDialogId gets no notification.
                if (currentDialogId != dialogId) {
                    Intent friendListIntent = NativeChatDetailActivity.getIntent2Me(YMTApp.getContext(), conversation.getPeer_uid()+"",conversation.getPeer_type()+"", conversation.getPeer_name(), conversation.getPeer_icon_url(), messagePushType, conversation.getPeer_uid()+"");
                    // Request code dialogId + 100 keeps one PendingIntent per dialog, and
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same
                    // dialog.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(YMTApp.getContext(), dialogId + 100, friendListIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    String message = conversation.getSummary();
                    // The remark, when not empty, is shown as the title instead of the peer name.
                    String friendName = TextUtils.isEmpty(conversation.getRemark())?conversation.getPeer_name():conversation.getRemark();
                    Notification notification = new NotificationCompat.Builder(YMTApp.getContext())
                            .setSmallIcon(R.drawable.icon)
                            .setTicker(message)
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(friendName)
                            .setContentText(message)
                            .setContentIntent(resultPendingIntent).build();
                    notification.sound = Uri.parse("android.resource://"
                            + YMTApp.getContext().getPackageName() + "/"
                            + R.raw.global_msg_recv);
                    // Lights and vibration use the defaults, while the sound stays the custom
                    // resource set above.
                    notification.defaults = Notification.DEFAULT_LIGHTS
                            | Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManager notificationManager = (NotificationManager) YMTApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // dialogId doubles as the notification id, so a new notification for a dialog
                    // replaces its previous one and cancelNotification can remove it.
                    notificationManager.notify(dialogId, notification);
                }
            }
        }
    }

    private static String getCurrentTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Reduces a string to an int by concatenating its bytes in decimal and dropping the minus sign
     * of negative bytes. Only the first 9 digits are kept, so the value fits an int. Example: "ab"
     * gives bytes 97 and 98, hence "9798" and 9798. An empty string leaves no digits, and
     * Integer.parseInt throws NumberFormatException.
     */
    public static int stringToId(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] md5AsBytes = url.getBytes();
        for (byte byt : md5AsBytes) {
            stringBuffer.append(byt);
            if (stringBuffer.toString().contains("-")) {
                stringBuffer.deleteCharAt(stringBuffer.toString().indexOf("-"));
            }
        }
        if (stringBuffer.toString().length() > 9) {
            stringBuffer.delete(9, stringBuffer.toString().length());
        }
        return Integer.parseInt(stringBuffer.toString());
    }

    public void sortConversations() {
        Collections.sort(conversations, new YmtChatManager$2(this));
    }

    /**
     * Needs messagesByDialog to exist already. A dialog with no cached list is left alone.
     */
    public void sortDialogMessages(int dialogId) {
        if (messagesByDialog.get(dialogId) != null) {
            sortMessages(messagesByDialog.get(dialogId));
        }
    }

    public void sortMessages(List<YmtMessage> messages) {
        if (messages != null) {
            Collections.sort(messages, new YmtChatManager$3(this));
        }
    }

    /**
     * Peer uid and type come from the held conversation, or from the friend DAO for a dialog not
     * in memory. All local cleanup waits for YmtChatManager$4.
     */
    public void deleteDialog(final int dialogId, final FetchNewMessageCallBack callback) {
        int peerUid, peerType;
        if (conversationMap.containsKey(dialogId) && conversationMap.get(dialogId) != null) {
            peerUid = (int) conversationMap.get(dialogId).getPeer_uid();
            peerType = conversationMap.get(dialogId).getPeer_type();
        } else {
            IFriendDao friendDao = ImplFactory.getImpl(IFriendDao.class);
            peerUid = friendDao.queryPeer_id(dialogId);
            peerType = friendDao.queryPeerType(dialogId);
        }
        ConversionApi.DelDialogRequest delDialogRequest = new ConversionApi.DelDialogRequest(peerUid, peerType);
        API.fetch(delDialogRequest, new YmtChatManager$4(this, dialogId, callback));

    }

    public void sendMessage(YmtMessage msg, String infoId, String infoType, SendMessageCallBack callback) {
        if (msg != null) {
            // A message already marked failed (status 3), or already being retried, is in the
            // cache and database, so it is sent without saving it again.
            if (msg.getStatus() != 3 && !sendRetryCount.containsKey(msg.getAction_time())) {
                saveMessage(msg);
            }
            scheduleSend(msg, infoId, infoType, callback);
        }
    }

    public void scheduleSend(final YmtMessage msg, final String infoId, final String infoType, final SendMessageCallBack callback) {
        if (msg != null) {
            int time = 0;
            int recount = 0;
            // No entry means a first attempt, which runs with no delay. Counts 1, 2 and 3 wait
            // 3000, 6000 and 9000 ms.
            if (sendRetryCount.containsKey(msg.getAction_time())) {
                recount = sendRetryCount.get(msg.getAction_time());
            }
            // After the fourth retry the message is marked as failed (status 3)
            if (recount == 4) {
                msg.setStatus(3);
                ImplFactory.getImpl(IMessageOp.class).setStatus(msg, 3);
                if (callback != null) {
                    callback.onMessageSendError();
                }
                // Dropping the entry lets a later sendMessage of this message start again from
                // count 0.
                sendRetryCount.remove(msg.getAction_time());
            } else {
                if (recount == 1) {
                    time = 3000;
                } else if (recount == 2) {
                    time = 6000;
                } else if (recount == 3) {
                    time = 9000;
                }
                final YmtChatManager$5 task = new YmtChatManager$5(this, msg, infoId, infoType, callback);
                // Each attempt gets its own Timer thread. The task builds and sends the request
                // there, and the thread ends once it has run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, time);
            }
        }
    }

    /**
     * Sends an image or voice message whose file is already uploaded. The caller has saved the
     * message, so it goes straight to the send schedule.
     */
    public void sendUploadedMessage(YmtMessage msg, String infoId, String infoType, SendMessageCallBack callback) {
        scheduleSend(msg, infoId, infoType, callback);
    }

    /**
     * Null callbacks are not stored. The same callback can be added more than once, and
     * removeFetchCallback drops one occurrence.
     */
    public void addFetchCallback(FetchNewMessageCallBack callback) {
        if (callback != null) {
            fetchCallbacks.add(callback);
        }
    }

    public void removeFetchCallback(FetchNewMessageCallBack callback) {
        fetchCallbacks.remove(callback);
    }

    public interface FetchNewMessageCallBack {
        void onFetchSucc();

        void onFetchErr();
    }

    public interface SendMessageCallBack {
        void onMessageSendSuccess();

        void onMessageSendError();
    }

    public HashSet<Integer> loadMessageIds() {
        HashSet<Integer> messageIds = new HashSet<Integer>();
        // Each Long id is narrowed with intValue, so an id beyond the int range becomes a
        // different value.
        ArrayList<Long> dbMessageIds = ImplFactory.getImpl(IMessageOp.class).queryMessagesId();
        for (Long msgId : dbMessageIds) {
            messageIds.add(msgId.intValue());
        }
        return messageIds;
    }

    public HashMap<Integer, ArrayList<ChatSysTipsEntity>> getSysTips(int dialogId){
        if(sysTipsCache == null){
            sysTipsCache = new HashMap<Integer, HashMap<Integer, ArrayList<ChatSysTipsEntity>>>();
        }

        // A missing entry is built from the database by loadSysTips, which also caches it.
        if(sysTipsCache.get(dialogId) == null){
            return loadSysTips(dialogId);
        }

        return sysTipsCache.get(dialogId);
    }

    /**
     * Always rebuilds from the database and replaces any cached entry for the dialog.
     */
    public HashMap<Integer, ArrayList<ChatSysTipsEntity>> loadSysTips(int dialogId){
        if(sysTipsCache == null){
            sysTipsCache = new HashMap<Integer, HashMap<Integer, ArrayList<ChatSysTipsEntity>>>();
        }

        HashMap<Integer, ArrayList<ChatSysTipsEntity>> result = new HashMap<Integer, ArrayList<ChatSysTipsEntity>>();
        for(ChatSysTipsEntity entity: SysTipsDao.getInstance().queryByDialog(dialogId)){
            // Tips are grouped by message id: tips a and b on message 7 and tip c on message 9
            // give {7: [a, b], 9: [c]}.
            if(result.get((int) entity.getMessage_id()) == null){
                ArrayList<ChatSysTipsEntity> tips = new ArrayList<ChatSysTipsEntity>();
                result.put((int) entity.getMessage_id(), tips);
            }

            result.get((int) entity.getMessage_id()).add(entity);
        }

        sysTipsCache.put(dialogId, result);

        return result;
    }

    /**
     * Pages through the dialog from the database into messagesByDialog and returns that cached
     * list. System tips are reloaded on every call.
     */
    public ArrayList<YmtMessage> loadMessages(int dialogId, int count, FetchNewMessageCallBack callback) {
        loadSysTips(dialogId);
        if (messagesByDialog == null) {
            messagesByDialog = new HashMap<Integer, ArrayList<YmtMessage>>();
        }
        // With nothing cached, the first count messages are read from offset 0. An empty result
        // also asks the server through initDialogMessages.
        if (messagesByDialog.get(dialogId) == null || messagesByDialog.get(dialogId).size() == 0) {
            ArrayList<YmtMessage> messages = ImplFactory.getImpl(IMessageOp.class).queryMessages(dialogId, 0, count);

            if (messages != null && messages.size() != 0) {
                messagesByDialog.put(dialogId, messages);

                sortDialogMessages(dialogId);
            }else {
                if (messages != null) {
                    messagesByDialog.put(dialogId, messages);
                }
                initDialogMessages(dialogId, callback);

            }
        } else {
            // Otherwise the cached size is the offset of the next page: 20 cached with count 20
            // calls queryMessages(dialogId, 20, 20), and the rows are appended and re-sorted.
            ArrayList<YmtMessage> messages = ImplFactory.getImpl(IMessageOp.class).queryMessages(dialogId, messagesByDialog.get(dialogId).size(), count);

            if (messages != null && messages.size() != 0) {
                messagesByDialog.get(dialogId).addAll(messages);

                sortDialogMessages(dialogId);
            }
        }

        // May be null when the database returned null for an empty cache.
        return messagesByDialog.get(dialogId);
    }

    /**
     * Loads the whole dialog from the database the first time, then serves the cached list. An
     * empty list also starts a server load with no callback.
     */
    public ArrayList<YmtMessage> getCachedMessages(int dialogId) {
        if (messagesByDialog == null) {
            messagesByDialog = new HashMap<Integer, ArrayList<YmtMessage>>();
        }
        if (messagesByDialog.get(dialogId) == null) {
            ArrayList<YmtMessage> messages = ImplFactory.getImpl(IMessageOp.class).queryMessages(dialogId);
            messagesByDialog.put(dialogId, messages);
        }
        if (messagesByDialog.get(dialogId).size() == 0) {
            initDialogMessages(dialogId, null);
        }
        return messagesByDialog.get(dialogId);
    }

    public void updateConversationRemark(int peerUid, int peerType, String remark, String description) {
        // Only a conversation already in memory is updated and written back; otherwise nothing is
        // stored.
        int dialogId = ImplFactory.getImpl(IFriendDao.class).createDialog(peerUid, peerType);
        if(conversationMap.get(dialogId) != null){
            conversationMap.get(dialogId).setRemark(remark);
            conversationMap.get(dialogId).setDescription(description);
            ImplFactory.getImpl(IConversionOp.class).insertConversion(conversationMap.get(dialogId));
        }
    }

    /**
     * Appends to the dialog's cached list without sorting and inserts into the database. A message
     * with no sequence gets the next one first. Returns false only for null.
     */
    public boolean saveMessage(YmtMessage msg) {
        if (msg == null) {
            return false;
        }
        if (messagesByDialog == null) {
            messagesByDialog = new HashMap<Integer, ArrayList<YmtMessage>>();
        }
        if (messagesByDialog.get(msg.getNative_id()) == null) {
            ArrayList<YmtMessage> newBox = new ArrayList<YmtMessage>();
            messagesByDialog.put(msg.getNative_id(), newBox);
        }
        if (TextUtils.isEmpty(msg.getSequence())) {
            msg.setSequence(nextMessageSequence());
        }
        messagesByDialog.get(msg.getNative_id()).add(msg);
        ImplFactory.getImpl(IMessageOp.class).insertMessage(msg);
        return true;
    }

    /**
     * The counter is loaded from preferences when it is 0, then incremented and written back on
     * each call: stored 41 gives "42" and stores 42.
     */
    private String nextMessageSequence() {
        if (messageSequence == 0) {
            messageSequence = YMTApp.getApp().getAppPrefs().getMessageSequence();
        }
        messageSequence += 1;

        YMTApp.getApp().getAppPrefs().setMessageSequence(messageSequence);
        return messageSequence + "";

    }

    /**
     * The two requests are independent; the phrase reply only refreshes the quick messages in
     * preferences.
     */
    public void initDialogs() {
        NativeChatApi.InitDialogRequest initDialogRequest = new NativeChatApi.InitDialogRequest();
        API.fetch(initDialogRequest, new YmtChatManager$6(this));

        NativeChatUserApi.GetPhraseRequest rq = new NativeChatUserApi.GetPhraseRequest(0);
        API.fetch(rq, new YmtChatManager$7(this));

    }

    private synchronized int handleFetchedMessages(ArrayList<YmtMessage> list, FetchNewMessageCallBack callback) {
        return processFetchedMessages(list, callback, false, true);
    }

    /**
     * All fetched messages are filed under the first message's native_id, so callers must pass
     * messages of a single dialog.
     */
    private synchronized int processFetchedMessages(final ArrayList<YmtMessage> fetchedList, final FetchNewMessageCallBack callback, final boolean overwrite, final boolean updateConversation) {
        int delta = 0;

        if (fetchedList != null && fetchedList.size() != 0) {
            if (messagesByDialog == null) {
                messagesByDialog = new HashMap<Integer, ArrayList<YmtMessage>>();
            }
            if (messageIds == null) {
                messageIds = new HashSet<Integer>();
            }
            int dialogId = fetchedList.get(0).getNative_id();
            if (messagesByDialog.get(dialogId) == null) {
                // getCachedMessages stores the list itself and, for an empty dialog, also starts a
                // server load through initDialogMessages.
                messagesByDialog.put(dialogId, getCachedMessages(dialogId));
            }

            // Ids already in messageIds are skipped, so delta counts only messages that set did
            // not yet hold.
            for (YmtMessage msg : fetchedList) {
                if (!messageIds.contains(msg.getId())) {
                    messageIds.add(msg.getId());
                    messagesByDialog.get(dialogId).add(msg);
                    delta += 1;
                }
            }
            sortDialogMessages(dialogId);

            if (conversationMap.containsKey(dialogId) || updateConversation) {
                // The background task receives the whole fetched list, duplicates included, and
                // the callback, which is not called here.
                AsyncTask<Integer, Void, ArrayList<YmtMessage>> task = new YmtChatManager$8(this, overwrite, fetchedList, callback);
                Integer[] params = {dialogId};
                // task is a non-null AsyncTask, so the instrumented execute is the path taken.
                if (!(task instanceof AsyncTask)) {
                    task.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute(task, params);
                }
            } else {
                if (callback != null) {
                    callback.onFetchSucc();
                }
            }
        } else {
            if (callback != null) {
                callback.onFetchSucc();
            }
        }

        // delta is returned at once, before the background task finishes.
        return delta;
    }

    public void saveConversation(YmtConversation conversation) {
        // Merging first means the stored row carries the newer of the two action times and
        // summaries.
        mergeConversation(conversation);
        ImplFactory.getImpl(IConversionOp.class).insertConversion(conversation);
    }

    public void mergeConversation(YmtConversation conversation) {
        if (conversation == null) {
            return;
        }
        // For a known dialog, the newer action time wins in both directions: held 100 with summary
        // "hi" and incoming 90 keeps the held values and copies them into the incoming object. In
        // this branch the peer fields and unread count come from the incoming object, and remark
        // and description are not touched.
        if (conversationMap.containsKey((int) conversation.getNative_id())) {
            for (YmtConversation temp : conversations) {
                if (temp.getNative_id() == conversation.getNative_id()) {
                    if (conversation.getAction_time() > temp.getAction_time()) {
                        temp.setAction_time(conversation.getAction_time());
                        temp.setSummary(conversation.getSummary());
                    } else {
                        conversation.setAction_time(temp.getAction_time());
                        conversation.setSummary(temp.getSummary());
                    }
                    temp.setPeer_icon_url(conversation.getPeer_icon_url());
                    temp.setMsg_type(conversation.getMsg_type());
                    temp.setPeer_uid(conversation.getPeer_uid());
                    temp.setPeer_type(conversation.getPeer_type());
                    temp.setPeer_name(conversation.getPeer_name());
                    temp.setNot_read_cnt(conversation.getNot_read_cnt());
                    return;
                }
            }
        } else {
            conversations.add(conversation);
            conversationMap.put((int) conversation.getNative_id(), conversation);
        }
    }

    public void clearUnread(int dialogId) {
        // Unknown dialogs are ignored. For a known one the count is zeroed, copied to the list
        // entry with the same id, and saved.
        if (conversationMap.containsKey(dialogId)) {
            conversationMap.get(dialogId).setNot_read_cnt(0);
            for (YmtConversation conversation : conversations) {
                if (conversation.getNative_id() == conversationMap.get(dialogId).getNative_id()) {
                    conversation.setNot_read_cnt(conversationMap.get(dialogId).getNot_read_cnt());
                    break;
                }
            }
            ImplFactory.getImpl(IConversionOp.class).insertConversion(conversationMap.get(dialogId));
        }
    }

    public void initDialogMessages(final int dialogId, final FetchNewMessageCallBack callback) {
        long messageId = 0;
        // The request carries the id of the first cached message, which is the oldest when the
        // list is sorted, or 0 when nothing is cached. messagesByDialog must already exist.
        if (messagesByDialog.containsKey(dialogId) && messagesByDialog.get(dialogId).size() != 0) {
            messageId = messagesByDialog.get(dialogId).get(0).getId();
        }

        IFriendDao friendDao = ImplFactory.getImpl(IFriendDao.class);
        // Peer uid and type are read from the friend DAO, not from the held conversation.
        final int peerUid = friendDao.queryPeer_id(dialogId);
        final int peerType = friendDao.queryPeerType(dialogId);

        NativeChatApi.InitMsgRequest initMsgRequest = new NativeChatApi.InitMsgRequest(null, peerUid, peerType, messageId);
        API.fetch(initMsgRequest, new YmtChatManager$9(this, dialogId, peerUid, peerType, callback));
    }

    public int getUnreadCount() {
        // Sum of the unread counts of all held conversations; 0 when there are none.
        int delta = 0;
        for (YmtConversation conversation : conversations) {
            delta += conversation.getNot_read_cnt();
        }

        return delta;
    }

    /**
     * Clears in-memory conversations, messages and ids, the DAO state, and the saved sequence,
     * init flag and quick messages. The next loadConversations therefore runs initDialogs again.
     */
    public void onLogout2() {
        if(conversations != null) {
            conversations.clear();
        }

        if (conversationMap != null) {
            conversationMap.clear();
        }

        if (messagesByDialog != null) {
            messagesByDialog.clear();
        }

        if (messageIds != null) {
            messageIds.clear();
        }

        ImplFactory.getImpl(IConversionOp.class).onLogout();
        ImplFactory.getImpl(IMessageOp.class).onLogout();

        YMTApp.getApp().getAppPrefs().setMessageSequence(0);
        YMTApp.getApp().getAppPrefs().setDialogInited(false);
        YMTApp.getApp().getAppPrefs().setChatQuickMessage(new ArrayList<String>());
    }

    /**
     * Uses dialogId as the id, matching the id showUnreadNotifications posts with.
     */
    public void cancelNotification(int dialogId) {
        ((NotificationManager)YMTApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(dialogId);
    }

    public void displayImageMessage(YmtMessage.ImgMsgMeta msgMeta, ImageView imageView, DisplayImageOptions options){
        int thumbWidth, thumbHeight;
        if (msgMeta.img_url.startsWith("file://")) {
            int requireSize = DisplayUtil.dpToPx(150.0f);
            if (msgMeta.img_width < requireSize && msgMeta.img_height < requireSize ) {
                // Example with a 300 px limit and a 100 x 50 image: height is 50 / 100 * 300 = 150
                // and width is 300, so small images are scaled up. A zero width or height leaves
                // both at 0.
                if(msgMeta.img_height!=0&&msgMeta.img_width!=0) {
                    if(msgMeta.img_width>=msgMeta.img_height) {
                        thumbHeight= (int) ((float)msgMeta.img_height/msgMeta.img_width * requireSize);
                        thumbWidth = requireSize;
                    }else {
                        thumbHeight= requireSize;
                        thumbWidth = (int) ((float)msgMeta.img_width/msgMeta.img_height * requireSize);
                    }
                }else {
                    thumbHeight= 0;
                    thumbWidth = 0;
                }
                // split("://")[1] strips the scheme, leaving the file path.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(msgMeta.img_url.split("://")[1]);
                if (bitmap == null) {
                    ImageLoader.getInstance().displayImage(msgMeta.img_url, imageView, options);
                } else {
                    // With a size of 0 the decoded bitmap is shown unscaled.
                    imageView.setImageBitmap(thumbWidth > 0 && thumbHeight > 0 ? scaleBitmap(bitmap, thumbWidth, thumbHeight) : bitmap);
                }
            } else if (msgMeta.img_width > requireSize && msgMeta.img_height > requireSize ) {
                if(msgMeta.img_height!=0&&msgMeta.img_width!=0) {
                    if(msgMeta.img_width>=msgMeta.img_height) {
                        thumbHeight= (int) ((float)msgMeta.img_height/msgMeta.img_width * requireSize);
                        thumbWidth = requireSize;
                    }else {
                        thumbHeight= requireSize;
                        thumbWidth = (int) ((float)msgMeta.img_width/msgMeta.img_height * requireSize);
                    }
                }else {
                    thumbHeight= 0;
                    thumbWidth = 0;
                }

                float ratioW = requireSize;
                float ratioStd = requireSize;
                int ratio  = 0;
                // inSampleSize is the longer side divided by the limit, rounded down and at least
                // 1: 1200 x 900 with 300 gives 4, decoding about 300 x 225 before scaling to the
                // thumbnail size.
                if (msgMeta.img_width > msgMeta.img_height) {
                    ratio = (int)(msgMeta.img_width / ratioStd);
                } else {
                    ratio = (int)(msgMeta.img_height / ratioW);
                }
                if (ratio <= 0) {
                    ratio = 1;
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = ratio;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(msgMeta.img_url.split("://")[1], opts);
                if (bitmap == null) {
                    ImageLoader.getInstance().displayImage(msgMeta.img_url, imageView, options);
                } else {
                    imageView.setImageBitmap(scaleBitmap(bitmap, thumbWidth, thumbHeight));
                }
            } else {
                // Reached when one side is above the limit and the other is not, or when a side
                // equals it.
                ImageLoader.getInstance().displayImage(msgMeta.img_url, imageView, options);
            }
        } else {
            int requireSize = DisplayUtil.dpToPx(150.0f);
            if (msgMeta.img_height != 0 && msgMeta.img_width != 0) {
                if (msgMeta.img_width >= msgMeta.img_height) {
                    thumbHeight = (int) ((float) msgMeta.img_height / msgMeta.img_width * requireSize);
                    thumbWidth = requireSize;
                } else {
                    thumbHeight = requireSize;
                    thumbWidth = (int) ((float) msgMeta.img_width / msgMeta.img_height * requireSize);
                }
            } else {
                thumbHeight = 0;
                thumbWidth = 0;
            }

            // Sizes of 0 are passed through when the metadata has no dimensions.
            String url = PicUtil.PicUrlParse(msgMeta.img_url,thumbWidth,thumbHeight);
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * Scales by separate x and y factors, so the result is about newWidth by newHeight: 600 x 400
     * to 300 x 200 uses 0.5 and 0.5. The last argument turns on filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight){
        int w= bitmap.getWidth();
        int h= bitmap.getHeight();
        float scaleW = newWidth/w;
        float scaleH = newHeight/h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
    }

    /**
     * Builds the two fixed system hints: type 1 for phone numbers, and type 2 for bank card
     * numbers, which adds a button whose action is the publish-supply page.
     */
    public ArrayList<ChattingSysHintEntity> buildChatSysHints() {
        ArrayList<ChattingSysHintEntity> result = new ArrayList<ChattingSysHintEntity>();
        ChattingSysHintEntity hint = new ChattingSysHintEntity();
        hint.type_id = 1;
        hint.name = "phone_number";
        hint.text = "点击号码，可直接拨打电话。建议使用丰禾平台下单交易，线下交易请务必核实对方身份，谨防诈骗。";
        result.add(hint);

        hint = new ChattingSysHintEntity();
        hint.type_id = 2;
        hint.name = "bank_card";
        hint.text = "系统自动识别可能有银行卡号。请务必核实对方身份，建议使用丰禾平台发布供应、下单交易，谨防诈骗。";
        hint.btn_text = "去发布供应";
        hint.btn_action = "ymtpage://publish_supply";
        result.add(hint);

        return result;
    }

    /**
     * Asks for the online status of peers with type 0 only, and YmtChatManager$10 applies the
     * reply. It returns without a request or a callback when the phone number is unverified or
     * there are no such peers.
     */
    public void refreshOnlineStatus(final FetchNewMessageCallBack callback) {
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            return;
        }

        if (conversations == null) {
            return;
        }
        ArrayList<Long> uids = new ArrayList<Long>();
        for (YmtConversation conversation : conversations) {
            if (conversation.getPeer_type() == 0) {
                uids.add(conversation.getPeer_uid());
            }
        }
        if (uids.size() == 0) {
            return;
        }

        UserInfoApi.CheckUserOnlineRequest request = new UserInfoApi.CheckUserOnlineRequest(uids);
        API.fetch(request, new YmtChatManager$10(this, callback));
    }
}
