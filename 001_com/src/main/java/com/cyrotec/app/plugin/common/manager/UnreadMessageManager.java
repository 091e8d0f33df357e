package com.cyrotec.app.plugin.common.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.ImEntrance;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.plugin.common.entity.UnReadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the app's unread counts (chat, system and interaction messages from the message store,
 * merchant counts, new calls and customers, procurement bubbles, the notice count from the
 * server) and tells the screens that listen for each kind when it changes. Listeners are told on
 * the main thread.
 */
public class UnreadMessageManager {

    /** Told the new count of what it listens for. */
    public interface UnreadUpdate {
        void onUnreadUpdate(int count);
    }

    public static final String TOPIC_INTERACTION = "interaction_notice";
    public static final String TOPIC_DISCOUNT = "discount_notice";
    public static final String TOPIC_SECRETARY = "secretary";

    private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UnreadUpdate> unreadListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadUpdate> merchantListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadUpdate> secretaryListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadUpdate> newCallListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadUpdate> findProcurementListeners = new CopyOnWriteArrayList<>();
    private final List<UnreadUpdate> imEntranceListeners = new CopyOnWriteArrayList<>();
    private final Map<String, ArrayList<String>> topicGroups = new HashMap<>();

    private volatile int chatMsgUnread;
    private volatile int secretaryChatMsgUnread;
    private volatile int sysUnread;
    private volatile int interactionUnread;
    private volatile int discountUnread;
    private int sellerCountNum;
    private int consultorCountNum;
    private int consultorLossCountNum;
    private int newCallCnt;
    private int newCustomerCnt;
    private int newSmallUnread;
    private int findProcurementCount;
    private UnReadEntity unReadEntity;
    private ImEntrance imEntrance;

    public static UnreadMessageManager getInstance() {
        return INSTANCE;
    }

    private UnreadMessageManager() {
        topicGroups.put("activities", new ArrayList<>());
        topicGroups.put("imc", new ArrayList<>());
        topicGroups.put("merchant", new ArrayList<>());
    }

    /** Reads the first counts once the app has started. */
    public void init(Application application) {
        updateUnread();
    }

    /** Push topics that make up a message group ("activities", "imc", "merchant"); never null. */
    public ArrayList<String> getTopicGroup(String group) {
        ArrayList<String> topics = topicGroups.get(group);
        return topics == null ? new ArrayList<>() : topics;
    }

    public void setTopicGroup(String group, List<String> topics) {
        topicGroups.put(group, topics == null ? new ArrayList<>() : new ArrayList<>(topics));
    }

    private void tell(List<UnreadUpdate> listeners, int count) {
        mainHandler.post(() -> {
            for (UnreadUpdate listener : listeners) {
                listener.onUnreadUpdate(count);
            }
        });
    }

    // ---- message store counts ----

    /**
     * Recounts the unread messages in the store off the main thread, fetches the notice count
     * from the server, and tells the unread listeners.
     */
    public void updateUnread() {
        updateUnreadFromDB();
        API.fetchWithCallback(new SupplyApi.UnreadRequest(), new APICallback<SupplyApi.UnreadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.UnreadResponse response) {
                if (response != null && !response.isStatusError() && response.data != null) {
                    unReadEntity = response.data;
                    tell(merchantListeners, getMerchantAllUnread());
                }
            }
        }, "");
    }

    public void updateUnreadFromDB() {
        Observable.fromCallable(() -> {
            SubPollingMsgDao dao = new SubPollingMsgDao();
            chatMsgUnread = dao.queryUnreadChattingMsg();
            sysUnread = dao.queryNumMsgCenterNotRead();
            interactionUnread = dao.getUnreadMsgNumByTopic(TOPIC_INTERACTION);
            discountUnread = dao.getUnreadMsgNumByTopic(TOPIC_DISCOUNT);
            secretaryChatMsgUnread = dao.getUnreadMsgNumByTopic(TOPIC_SECRETARY);
            return getAllUnread();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(all -> {
            tell(unreadListeners, all);
            tell(secretaryListeners, secretaryChatMsgUnread);
        }, Throwable::printStackTrace);
    }

    /** Recounts only the chat messages. */
    public void updateChatMsgUnread() {
        Observable.fromCallable(() -> {
            chatMsgUnread = new SubPollingMsgDao().queryUnreadChattingMsg();
            return getAllUnread();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(all -> tell(unreadListeners, all), Throwable::printStackTrace);
    }

    /** Chat, system, interaction and discount messages not read yet. */
    public int getAllUnread() {
        return chatMsgUnread + sysUnread + interactionUnread + discountUnread;
    }

    public int getChatMsgUnread() {
        return chatMsgUnread;
    }

    public int getSecretaryChatMsgUnread() {
        return secretaryChatMsgUnread;
    }

    public int getSysUnread() {
        return sysUnread;
    }

    public void setSysUnread(int sysUnread) {
        this.sysUnread = Math.max(0, sysUnread);
        tell(unreadListeners, getAllUnread());
    }

    public int getInteractionUnread() {
        return interactionUnread;
    }

    public int getDiscountUnread() {
        return discountUnread;
    }

    /** The notice count fetched from the server; null before the first answer. */
    public UnReadEntity getUnReadEntity() {
        return unReadEntity;
    }

    /** A market account was switched or changed; the counts are read again. */
    public void notifyMarketAccountChanged(boolean changed) {
        updateUnread();
    }

    // ---- merchant counts ----

    public void setMerchantUnread(int sellerCountNum, int consultorCountNum, int consultorLossCountNum) {
        this.sellerCountNum = sellerCountNum;
        this.consultorCountNum = consultorCountNum;
        this.consultorLossCountNum = consultorLossCountNum;
        updateMerchantUnreadChanged();
    }

    public int getMerchantUnread() {
        return sellerCountNum;
    }

    /** Seller, consultant and lost-consultant counts together, with the server's notice count. */
    public int getMerchantAllUnread() {
        return sellerCountNum + consultorCountNum + consultorLossCountNum + (unReadEntity == null ? 0 : unReadEntity.unread_count);
    }

    public int getSellerManagerRedNumber() {
        return sellerCountNum + consultorCountNum + consultorLossCountNum;
    }

    public int getConsultorCountNum() {
        return consultorCountNum;
    }

    public void setConsultorCountNum(int consultorCountNum) {
        this.consultorCountNum = consultorCountNum;
        updateMerchantUnreadChanged();
    }

    public int getConsultorLossCountNum() {
        return consultorLossCountNum;
    }

    public void setConsultorLossCountNum(int consultorLossCountNum) {
        this.consultorLossCountNum = consultorLossCountNum;
        updateMerchantUnreadChanged();
    }

    public void clearMerchantUnread() {
        // Listeners hear of it only when a count was set: a screen that clears the counts while it
        // handles their change (SellerMainActivity.updateRedDots) is not told again.
        boolean hadCounts = sellerCountNum != 0 || consultorCountNum != 0 || consultorLossCountNum != 0;
        sellerCountNum = 0;
        consultorCountNum = 0;
        consultorLossCountNum = 0;
        if (hadCounts) {
            updateMerchantUnreadChanged();
        }
    }

    /** Tells the merchant listeners the counts as they stand. */
    public void updateMerchantUnread() {
        updateMerchantUnreadChanged();
    }

    public void updateMerchantUnreadChanged() {
        tell(merchantListeners, getMerchantAllUnread());
    }

    // ---- calls, customers, procurement ----

    public void setNewCallUnread(int newCallCnt) {
        this.newCallCnt = newCallCnt;
        tell(newCallListeners, newCallCnt);
    }

    public int getNewCallCnt() {
        return newCallCnt;
    }

    public void setNewCustomerUnread(int newCustomerCnt) {
        this.newCustomerCnt = Math.max(0, newCustomerCnt);
        updateMerchantUnreadChanged();
    }

    public int getNewCustomerCnt() {
        return newCustomerCnt;
    }

    /** Red dot count of the ask-price tab. */
    public void setNewSmallUnread(int newSmallUnread) {
        this.newSmallUnread = newSmallUnread;
        updateMerchantUnreadChanged();
    }

    public int getNewSmallUnread() {
        return newSmallUnread;
    }

    public void setFindProcurementCount(int findProcurementCount) {
        this.findProcurementCount = Math.max(0, findProcurementCount);
        tell(findProcurementListeners, this.findProcurementCount);
    }

    public int getFindProcurementCount() {
        return findProcurementCount;
    }

    // ---- IM entrance ----

    /** Fetches the chat entrance (last chat and its red dot) and tells its listeners the dot. */
    public void getImEntranceInfo() {
        API.fetchWithCallback(new ChatApi.GetImEntranceRequest(), new APICallback<ChatApi.GetImEntranceResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, ChatApi.GetImEntranceResponse response) {
                if (response != null && !response.isStatusError() && response.result != null) {
                    imEntrance = response.result;
                    tell(imEntranceListeners, imEntrance.getRedPoint());
                }
            }
        }, "");
    }

    public ImEntrance getImEntrance() {
        return imEntrance;
    }

    // ---- listeners ----

    public void addUnreadListener(UnreadUpdate listener) {
        addOnce(unreadListeners, listener);
    }

    public void removeUnreadListener(UnreadUpdate listener) {
        unreadListeners.remove(listener);
    }

    public void addMerchantUnreadListener(UnreadUpdate listener) {
        addOnce(merchantListeners, listener);
    }

    public void removeMerchantUnreadListener(UnreadUpdate listener) {
        merchantListeners.remove(listener);
    }

    public void addSecretaryUnreadListener(UnreadUpdate listener) {
        addOnce(secretaryListeners, listener);
    }

    public void removeSecretaryUnreadListener(UnreadUpdate listener) {
        secretaryListeners.remove(listener);
    }

    public void addNewCallUnreadListener(UnreadUpdate listener) {
        addOnce(newCallListeners, listener);
    }

    public void removeNewCallUnreadListener(UnreadUpdate listener) {
        newCallListeners.remove(listener);
    }

    public void addFindProcurementUnreadListener(UnreadUpdate listener) {
        addOnce(findProcurementListeners, listener);
    }

    public void removeFindProcurementUnreadListener(UnreadUpdate listener) {
        findProcurementListeners.remove(listener);
    }

    public void addImEntranceListener(UnreadUpdate listener) {
        addOnce(imEntranceListeners, listener);
    }

    public void removeImEntranceListener(UnreadUpdate listener) {
        imEntranceListeners.remove(listener);
    }

    private static void addOnce(List<UnreadUpdate> listeners, UnreadUpdate listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
