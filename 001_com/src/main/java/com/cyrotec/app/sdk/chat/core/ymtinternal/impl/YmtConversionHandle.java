/*
 * Wraps the chat server's conversation endpoints in one shared handle. Deleting and pinning a
 * conversation are blocking calls. The dialog list is fetched from the server page by page,
 * written into the local database and read back from it. The first-page load runs asynchronously:
 * it writes to the database on an IO thread, then on the main thread stores the next page number
 * and the message sequence and posts an event keyed by dialog type. Loading more pages reads that
 * stored page number, and market and official accounts are removed from the lists handed back.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.impl;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.base.ymtinternal.YmtBaseChatSdkHolder;
import com.cyrotec.app.sdk.chat.core.interfaces.IConversionHandle;
import com.cyrotec.app.sdk.chat.core.ymtinternal.api.ConversionApi;
import com.cyrotec.app.sdk.chat.core.ymtinternal.apiEntity.SetTopEntity;
import com.cyrotec.app.sdk.chat.core.ymtinternal.manager.SequenceManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YmtConversionHandle implements IConversionHandle {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile YmtConversionHandle INSTANCE;
    private final YmtBaseChatSdkHolder mHolder = YmtBaseChatSdkHolder.getInstance();
    private final YmtChatDbManager mDbManager = YmtChatDbManager.getInstance();

    /**
     * Removes, in place and through the iterator so removal during traversal does not throw
     * ConcurrentModificationException, every conversation whose market or official flag equals 1;
     * a null or empty list is left untouched.
     */
    private void filterMarketAccountConversations(ArrayList<YmtConversation> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            Iterator<YmtConversation> iterator = conversations.iterator();

            while (iterator.hasNext()) {
                YmtConversation conversation = iterator.next();
                if (conversation.getMarket_account() == 1 || conversation.getOfficial_account() == 1) {
                    iterator.remove();
                }
            }

        }
    }


    private YmtConversionHandle() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static YmtConversionHandle getInstance() {
        if (INSTANCE == null) {
            synchronized (YmtConversionHandle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmtConversionHandle();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean delConversionSync(String customer_id, int dialog_type) {
        // A null or empty id returns false without any network request.
        if (TextUtils.isEmpty(customer_id)) return false;
        ConversionApi.DelDialogRequest request = new ConversionApi.DelDialogRequest(customer_id, dialog_type);
        ConversionApi.DelDialogResponse response = API.fetchSynchronizedInPage(request, BaseYMTApp.getInstance().getCurrentPage());
        // True only when a response arrived and its status is not an error.
        return !(response == null || response.isStatusError());

    }

    @Override
    public int setTopConversionSync(String customer_id, int is_top) {
        // Returns -1 for rejected input or a failed request, the server's set_time narrowed to int
        // after a successful pin, and 0 after a successful unpin; for example is_top 1 with
        // set_time 12345 yields 12345.
        int result = -1;
        if (TextUtils.isEmpty(customer_id) || is_top == -1) return result;
        ConversionApi.SetTopRequest request = new ConversionApi.SetTopRequest(customer_id, is_top);
        ConversionApi.SetTopResponse response = API.fetchSynchronizedInPage(request, BaseYMTApp.getInstance().getCurrentPage());
        // Any nonzero is_top is treated as a pin request.
        if (is_top != 0) {
            // 说明是置顶
            if (response != null && !response.isStatusError()) {
                SetTopEntity topEntity = response.result;
                if (topEntity != null) {
                    result = (int) topEntity.set_time;
                }
            }
        } else {
            // 说明是取消置顶
            if (response != null && !response.isStatusError()) {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public void initDialogAndSequence(int dialog_type) {
        //初始化dialog和msg_sequence
        //从服务器拉取dialog列表和msg_sequence
        if (!BaseYMTApp.getInstance().getPhoneNumberProvider().isLogin()) {
            return;
        }
        // Always requests page 0, the first page, for this dialog type.
        ConversionApi.InitDialogV2Request initDialogRequest = new ConversionApi.InitDialogV2Request(dialog_type, 0);
        API.fetchInPage(initDialogRequest, new APICallback<ConversionApi.InitDialogResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, ConversionApi.InitDialogResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                ArrayList<YmtConversation> result = response.getResult();
                if (result == null || result.size() == 0) return;

                // fromCallable with subscribeOn(io) keeps the database writes off the main thread;
                // the subscriber then runs on the main thread.
                Observable.fromCallable(() -> {
                    ArrayList<YmtConversation> conversion = mDbManager.getConversionDao().updateConversationsUnread(result);
                    // Filtering here happens before insertion, so market and official
                    // conversations are never inserted, unlike updateConversionsAndInsertDb, which
                    // inserts first and filters afterwards.
                    filterMarketAccountConversations(conversion);
                    mDbManager.getConversionDao().insertConversions(conversion);
                    mDbManager.getConversionDao().updateConversionsAllTop(conversion);
                    mDbManager.getFriendDao().initInsertFriends(conversion);
                    return conversion;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                            //更新分页次数
                            mHolder.getPreferencesProvider().setDialogPage(dialog_type, ++initDialogRequest.page); //下次请求的是下一页数据
                            // The page stored just above is the request page plus one, so 0
                            // becomes 1 and the next loadMoreDialogAndSequence fetches page 1. The
                            // message sequence is kept both in SequenceManager and in preferences.
                            SequenceManager.getInstance().getAndSet(response.getMsg_sequence());
                            mHolder.getPreferencesProvider().setMessageSequence(response.getMsg_sequence());
                            // For dialog_type 2 the event key is "conversion_init_2"; the payload
                            // is the filtered list.
                            RxEvents.getInstance().post("conversion_init_" + dialog_type, r);

                        });
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Updates unread counts, inserts conversations, sets pin state and seeds friends, all on the
     * calling thread, and only then drops market and official accounts from the returned list.
     */
    private ArrayList<YmtConversation> updateConversionsAndInsertDb(ArrayList<YmtConversation> result) {
        ArrayList<YmtConversation> conversation = mDbManager.getConversionDao().updateConversationsUnread(result);
        mDbManager.getConversionDao().insertConversions(conversation);
        mDbManager.getConversionDao().updateConversionsAllTop(conversation);
        mDbManager.getFriendDao().initInsertFriends(conversation);
        // 入库后再过滤营销号和官方号
        filterMarketAccountConversations(conversation);
        return conversation;
    }

    @Override
    public ArrayList<YmtConversation> loadMoreDialogAndSequence(int pages, int pageSize, int dialog_type) {
        // The page to fetch comes from preferences, where initDialogAndSequence and earlier calls
        // of this method store it.
        int currentPage = mHolder.getPreferencesProvider().getDialogPage(dialog_type);
        ConversionApi.InitDialogV2Request initDialogRequest = new ConversionApi.InitDialogV2Request(dialog_type, currentPage);
        ConversionApi.InitDialogResponse response = API.fetchSynchronizedInPage(initDialogRequest, BaseYMTApp.getInstance().getCurrentPage());

        if (response != null && !response.isStatusError()) {
            ArrayList<YmtConversation> result = response.getResult();
            if (result != null && result.size() != 0) {
                // The stored page advances only when the page came back non-empty, so after an
                // empty or failed page the next call asks for the same page again.
                mHolder.getPreferencesProvider().setDialogPage(dialog_type, ++initDialogRequest.page);

                //更新会话
                ArrayList<YmtConversation> conversations = updateConversionsAndInsertDb(result);

                SequenceManager.getInstance().getAndSet(response.getMsg_sequence());
                mHolder.getPreferencesProvider().setMessageSequence(response.getMsg_sequence());

                return conversations;
            } else {
                // An empty page or a failed request both yield an empty list rather than null.
                return new ArrayList<>();
            }

        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public ArrayList<YmtConversation> queryDialogsFromDbSync(int page, int pageSize, int dialog_type) {
        ArrayList<YmtConversation> conversions = mDbManager.getConversionDao().queryConversions(page, pageSize, dialog_type);
        for (YmtConversation conversion : conversions) {
            // The remark is looked up by peer uid with one friend query for each conversation on
            // the page.
            conversion.setRemark(YmtChatDbManager.getInstance().getFriendDao().queryRemarkByCustomerId(conversion.getPeer_uid()));
        }
        return conversions;
    }


}
