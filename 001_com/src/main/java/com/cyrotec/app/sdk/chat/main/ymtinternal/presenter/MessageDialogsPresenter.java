/*
 * Drives the chat conversation list screen. It loads pages of conversations from the local store,
 * falling back to the chat core, and merges incoming updates into the view's list. It also fetches
 * peer tags, wallet cards, the follow state and notice settings over the API. Rx chains run their
 * work on the io scheduler and deliver results on the main thread, and each is registered with
 * addDispose. The methods that edit the list end with onLoadComplete, except replaceDialogs, which
 * leaves the redraw to its callers. Tag results build up in chatTags across calls, and
 * followService, set by loadFollowData, feeds the notice check of startPolling.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.presenter;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LifecycleObserver;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.dao.SubPollingMsgDao;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.interfaces.IConversionHandle;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.main.ymtinternal.api.MainChatApi;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the chat dialog list. It edits the list returned by mView.getDialogs() in
 * place and then asks the view to redraw. Async results can arrive when mView is null, so every
 * view call is guarded.
 */
public class MessageDialogsPresenter extends BasePresenter<MessageDialogsContract.View> implements LifecycleObserver, MessageDialogsContract.Presenter {
    /**
     * Static lock held only while removeDialogFromView removes a row through its iterator; being
     * static, it is shared by every presenter instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Type value in the notice config list that setRefreshing matches to drop the notification
     * switch once it is already on.
     */
    private static final String OPEN_NOTIFICATION_TYPE = "open_notification";
    /**
     * Type value in the notice config list that setRefreshing matches to drop the follow switch
     * once it is already on.
     */
    private static final String FOLLOW_WECHAT_TYPE = "follow_wechat";
    /**
     * Created on first use by getPollingMsgDao and reused by the user-card queries of onResumeLoad
     * and requestPolling.
     */
    private SubPollingMsgDao pollingMsgDao;
    /**
     * Tag cache keyed by customer id, filled from loadTags responses and not cleared anywhere
     * here; the whole map goes to showTagMaps, so the view also gets tags from earlier requests.
     */
    final LongSparseArray<ChatTagEntity> chatTags = new LongSparseArray<>();
    /**
     * Whether the user follows the service account, as last reported to loadFollowData; read by
     * the notice check in startPolling.
     */
    private boolean followService;

    @Override
    public void initDialogAndSequence(int dialog_type) {
        // Without a bound phone number nothing loads and the view list stays as it is.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;
        // Runs on the io scheduler. Its null returns pass through as a null item, which RxJava 1
        // allows, and showDialogs ignores them.
        addDispose(Observable.fromCallable(() -> {
                    // A stored 0 (or no value) under the key means this type has not been
                    // initialised, so the full init runs and nothing is shown by this call. For
                    // example, type 1 reads "init_dialog_page_1".
                    if (YmtPluginApp.getPluginPrefrs().getSharedBasePrefs().getInt("init_dialog_page_" + dialog_type, 0) == 0) {
                        YmtChatCoreManager.getInstance().getConversionHandle().initDialogAndSequence(dialog_type);
                        return null;
                    }
                    // Reads the first page: up to 20 rows from offset 0 of this dialog type.
                    ArrayList<YmtConversation> ymtConversations = YmtChatCoreManager.getInstance().getConversionHandle().queryDialogsFromDbSync(20, 0, dialog_type);

                    // An empty first page also triggers the full init, so a set flag with no
                    // stored rows still gets initialised.
                    if (ymtConversations == null || ymtConversations.size() <= 0){
                        YmtChatCoreManager.getInstance().getConversionHandle().initDialogAndSequence(dialog_type);
                        return null;
                    }

                    return ymtConversations;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(conversations -> {
                            showDialogs(dialog_type, conversations);
                        }, Throwable::printStackTrace)
        );
    }

    /**
     * There are two paths. An empty view list takes the page as it is, and that path does not call
     * loadTags. A non-empty list is merged by replaceDialogs, so existing rows keep their
     * position. An empty page returns before onLoadComplete, so no redraw happens.
     */
    private void showDialogs(int dialog_type, ArrayList<YmtConversation> conversations) {
        if (conversations != null && mView != null) {
            List<YmtConversation> ymtConversations = mView.getDialogs();
            if (conversations.isEmpty()) {
                return;
            }
            if (ymtConversations.isEmpty()) {
                ymtConversations.addAll(conversations);
            } else {
                replaceDialogs(conversations, dialog_type);
            }
            mView.onLoadComplete();
        }
    }

    /**
     * Joins the ids of three unread topic groups in a fixed order: activities, imc, merchant. A
     * group with no entry is skipped and duplicates across groups are kept. Example: ["a"], null
     * and ["b","c"] give ["a","b","c"].
     */
    @Override
    public ArrayList<String> getDialogIds() {
        ArrayList<String> conversationIds = new ArrayList<>();
        ArrayList<String> activities = UnreadMessageManager.getInstance().getTopicGroup("activities");
        ArrayList<String> imc = UnreadMessageManager.getInstance().getTopicGroup("imc");
        ArrayList<String> merchant = UnreadMessageManager.getInstance().getTopicGroup("merchant");
        if (activities != null) conversationIds.addAll(activities);
        if (imc != null) conversationIds.addAll(imc);
        if (merchant != null) conversationIds.addAll(merchant);
        return conversationIds;
    }

    /**
     * The id picks both the query and the view method. "-3" asks for the newest message time over
     * all ids of getDialogIds and goes to showPollingMsg. "-4" asks by the "interaction_notice"
     * topic and goes to showPollingUpdate. Any other id yields an empty PollingMsg, which
     * handlePollingMsg then ignores.
     */
    @Override
    public void searchDialogs(String id) {
        addDispose(
                Observable.fromCallable(new Callable<PollingMsg>() {
                    @Override
                    public PollingMsg call() throws Exception {
                        return queryPollingMsg();
                    }

                    public PollingMsg queryPollingMsg() throws Exception {
                        PollingMsg pollingMsg = new PollingMsg();
                        // A switch on a String needs a non-null id; a null throws inside the
                        // callable and only reaches printStackTrace.
                        switch (id) {
                            case "-3":
                                // A new DAO is built for each query here rather than the one
                                // cached by getPollingMsgDao.
                                pollingMsg = new SubPollingMsgDao().getNewMsgTimeByAction(getDialogIds());
                                break;
                            case "-4":
                                pollingMsg = new SubPollingMsgDao().getNewMsgTimeByTopic("interaction_notice");
                                break;
                        }
                        return pollingMsg;
                    }

                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<PollingMsg>() {
                                    @Override
                                    public void call(PollingMsg pollingMsg) {
                                        handlePollingMsg(pollingMsg);
                                    }

                                    public void handlePollingMsg(PollingMsg pollingMsg) {
                                        // A null query result is dropped here, as is any result
                                        // that arrives after the view is gone.
                                        if (mView != null && pollingMsg != null) {
                                            switch (id) {
                                                case "-3":
                                                    mView.showPollingMsg(pollingMsg);
                                                    break;
                                                case "-4":
                                                    mView.showPollingUpdate(pollingMsg);
                                                    break;
                                            }
                                        }
                                    }

                                }
                                , Throwable::printStackTrace)
        )
        ;
    }

    /**
     * Requests recent connections with the arguments 0, 20 and "all" and shows only the first
     * entry. An error status, a null or empty result, or a null first entry shows nothing.
     */
    @Override
    public void loadMoreDialogs() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;
        API.fetchWithCallback(new MainChatApi.RecentConnectionV2Request(0, 20, "all"),
                new APICallback<MainChatApi.RecentCallResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, final MainChatApi.RecentCallResponse response) {
                        if (response != null && !response.isStatusError() && response.result != null && response.result.size() > 0
                                && response.result.get(0) != null && mView != null) {
                            mView.showNewCall(response.result.get(0));
                        }
                    }
                }, StagManager.getCurrentStag());
    }

    /**
     * Fetches the call record info and saves its sticky_on_top under the current uid followed by
     * "call_top"; uid 123 gives the key "123call_top". An error or null result leaves the stored
     * value untouched, and the view is not told either way.
     */
    public void onRefresh() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;
        API.fetchWithCallback(new MainChatApi.GetCallRecordInfoRequest(),
                new APICallback<MainChatApi.GetCallRecordInfoResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, MainChatApi.GetCallRecordInfoResponse response) {
                        if (response == null || response.isStatusError()) {
                            return;
                        }
                        if (response.result != null) {
                            YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getUid() + "call_top", response.result.sticky_on_top);
                        }
                    }
                }, StagManager.getCurrentStag()
        );
    }

    /**
     * Replaces the whole view list with the given conversations, redraws, then fetches tags for
     * the new rows. A null or empty input returns early and keeps the old rows.
     */
    @Override
    public void addDialogs(final List<YmtConversation> conversations) {
        if (conversations == null || conversations.size() == 0) return;
        if (mView == null) return;
        List<YmtConversation> ymtConversations = mView.getDialogs();
        if (ymtConversations == null) {
            ymtConversations = new ArrayList<>();
        }
        ymtConversations.clear();
        ymtConversations.addAll(conversations);
        mView.onLoadComplete();
        loadTags();
    }

    /**
     * Tells whether a peer uid is the current user. A signed-in user is compared by numeric uid; a
     * guest by the decimal string of the uid against the app's user info uid. Example: guest uid
     * "42" and peer 42 give "42".equals("42"), which is true.
     */
    private static boolean isSelfUid(long uid) {
        return (!UserInfoManager.getInstance().isGuest() && uid == UserInfoManager.getInstance().getUid()) ||
                (UserInfoManager.getInstance().isGuest() && ("" + uid).equals(BaseYMTApp.getApp().getUserInfo().getUid()));
    }

    /**
     * Merges incoming conversations of the given dialog_type into the view list; entries of other
     * types are skipped. A listed row with the same dialog id takes the summary and action time.
     * An unmatched entry is appended at the end unless its peer is the user. Nothing is re-sorted,
     * and the cost grows as incoming entries times listed rows.
     */
    @Override
    public void replaceDialogs(List<YmtConversation> conversations, int dialog_type) {
        if (mView == null) return;
        boolean hasNew = false;
        List<YmtConversation> ymtConversations = mView.getDialogs();

        for (YmtConversation tmpConversation : conversations) {
            boolean exist = false;
            for (YmtConversation conversation : ymtConversations) {
                // Each listed row needs a non-null dialog id here, since equals is called on it.
                if (tmpConversation.getDialog_type() == dialog_type && conversation.getDialog_id().equals(tmpConversation.getDialog_id())) {
                    exist = true;
                    conversation.setSummary(tmpConversation.getSummary());
                    conversation.setAction_time(tmpConversation.getAction_time());
                    break;
                }
            }
            if (!exist && tmpConversation.getDialog_type() == dialog_type && !isSelfUid(tmpConversation.getPeer_uid())) {
                ymtConversations.add(tmpConversation);
                hasNew = true;
            }
        }
        // Tags are fetched only when a row was appended; updated rows keep their cached tags.
        if (hasNew) {
            loadTags();
        }
    }

    /**
     * Runs fetchNewMessagesSync("open") on the io scheduler. On the main thread, onFetchResult
     * gets the result first and redraws only when visibility is false and the fetch returned true.
     * doOnTerminate then runs onFetchStarted, which shows the empty view when visibility is true.
     * An error skips onFetchResult but still reaches onFetchStarted.
     */
    @Override
    public void setLoadingFinished(final boolean visibility) {
        addDispose(Observable.just(true)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return MessageDialogsPresenter.fetchNewMessagesSync2(aBoolean);
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> MessageDialogsPresenter.this.onFetchStarted(visibility))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onFetchResult(visibility, aBoolean);
                    }
                }, Throwable::printStackTrace)
        );
    }

    /**
     * The incoming value is ignored; only the result of the "open" fetch counts.
     */
    private static Boolean fetchNewMessagesSync2(Boolean aBoolean) {
        return YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessagesSync("open");
    }

    private void onFetchStarted(boolean visibility) {
        if (visibility && mView != null) {
            mView.showEmptyView();
        }
    }

    private void onFetchResult(boolean visibility, Boolean aBoolean) {
        if (!visibility && aBoolean && mView != null) {
            mView.onLoadComplete();
        }
    }

    /**
     * Loads the page of up to 20 rows starting at seq from the database. When that is empty, it
     * calls loadMoreDialogAndSequence with the same arguments. sendRequest shows whichever came
     * back.
     */
    @Override
    public void updateUnreadCount(int seq, int dialogType) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;
        sendRequest(
                Observable.fromCallable(() -> {
                    ArrayList<YmtConversation> ymtConversations = YmtChatCoreManager.getInstance().getConversionHandle().queryDialogsFromDbSync(20, seq, dialogType);
                    if (ymtConversations == null || ymtConversations.size() <= 0) {
                        return YmtChatCoreManager.getInstance().getConversionHandle().loadMoreDialogAndSequence(20, seq, dialogType);

                    }
                    return ymtConversations;
                }));
    }

    /**
     * Worked cases on success: a null or empty page calls showProgress, then showRetry. A page of
     * 12 calls showProgress, showDialogs, then showRetry. A full page of 20 skips showProgress. An
     * error calls only showRetry. The threshold 20 matches the page size in updateUnreadCount.
     */
    private void sendRequest(Observable<ArrayList<YmtConversation>> sendRequest) {
        addDispose(
                sendRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ymtConversations -> {
                                    if (mView != null) {
                                        if (ymtConversations == null || ymtConversations.size() == 0) {
                                            mView.showProgress();
                                        } else {
                                            if (ymtConversations.size() < 20) {
                                                mView.showProgress();
                                            }
                                            mView.showDialogs(ymtConversations);
                                        }
                                        mView.showRetry();
                                    }
                                }
                                , throwable -> {
                                    if (mView != null) mView.showRetry();
                                })
        );
    }

    /**
     * Gathers peer uids of rows with peer_type 0, skipping the uids -2 to -5, and requests their
     * tags. Nothing is sent when no uid remains, and a uid listed twice is sent twice. The method
     * lock covers only gathering and sending; the response is handled later, outside it.
     */
    @Override
    public synchronized void loadTags() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound() || mView == null) return;
        List<YmtConversation> ymtConversations = mView.getDialogs();
        ArrayList<Long> ids = new ArrayList<>();
        for (YmtConversation ymtConversation : ymtConversations) {
            if (ymtConversation != null && ymtConversation.getPeer_type() == 0 && ymtConversation.getPeer_uid() != -2 && ymtConversation.getPeer_uid() != -3 && ymtConversation.getPeer_uid() != -4 && ymtConversation.getPeer_uid() != -5) {
                ids.add(ymtConversation.getPeer_uid());
            }
        }

        if (ids.size() == 0) return;
        API.fetchWithCallback(new MainChatApi.ChatTagRequest(ids), new APICallback<MainChatApi.ChatTagResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final MainChatApi.ChatTagResponse response) {
                if (response == null) return;
                if (!response.isStatusError() && response.data != null && response.data.getData() != null && response.data.getData().getPerson_tag_list() != null) {
                    boolean hasNew = false;
                    for (ChatTagEntity chatTag : response.data.getData().getPerson_tag_list()) {
                        if (chatTag == null) continue;
                        // If the cached tag had non-empty certification marks or a non-empty shoot
                        // icon and the new tag has them empty but not null, the cached values are
                        // kept. Example: cached marks [1,2] and new [] leave the new entity with
                        // [1,2].
                        ChatTagEntity lastChatTag = chatTags.get(chatTag.getCustomer_id());

                        if (lastChatTag != null) {
                            List<Integer> lastCertificationMarks = lastChatTag.getCertification_mark();
                            List<Integer> certificationMarks = chatTag.getCertification_mark();
                            if (lastCertificationMarks != null && certificationMarks != null && !lastCertificationMarks.isEmpty() && certificationMarks.isEmpty()) {
                                chatTag.setCertification_mark(lastCertificationMarks);
                            }
                            String shootIcon = lastChatTag.getShoot_icon();
                            String shootIcon2 = chatTag.getShoot_icon();
                            if (shootIcon != null && shootIcon2 != null && !shootIcon.isEmpty() && shootIcon2.isEmpty()) {
                                chatTag.setShoot_icon(shootIcon);
                            }
                        }
                        // After that merge, a tag equal to the cached one is neither stored nor
                        // counted as new, so an unchanged response causes no redraw.
                        if (chatTag.equals(lastChatTag)) continue;
                        synchronized (this) {
                            chatTags.put(chatTag.getCustomer_id(), chatTag);
                        }
                        hasNew = true;
                    }
                    // The view gets the whole cache, entries from earlier requests included, with
                    // null as the second argument.
                    if( mView != null && hasNew ){
                        mView.showTagMaps(chatTags, null);
                    }
                }
            }
        }, "");
    }

    /**
     * Marks user-card messages read and recomputes unread counts on the io scheduler; nothing
     * follows on the main thread.
     */
    @Override
    public void onResumeLoad() {
        addDispose(Observable.fromCallable(this::markUserCardsRead)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
        );
    }

    /**
     * The order matters: unread totals are recomputed after the cards are marked read, so they no
     * longer count them.
     */
    private Object markUserCardsRead() throws Exception {
        getPollingMsgDao().readAllUserCardMessages();//将用户名片消息全部标记为已读
        UnreadMessageManager.getInstance().updateUnread();//更新消息记录
        return null;
    }

    /**
     * Fetches wallet cards. The loading view gets true when today's unread cards or the history
     * cards are non-empty, false otherwise. The redraw is posted to the main handler, so it runs
     * after this callback returns.
     */
    public void pauseLoading() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;
        MainChatApi.WalletCardRequest walletCardRequest = new MainChatApi.WalletCardRequest();
        API.fetchInPage(walletCardRequest, new APICallback<MainChatApi.WalletCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final MainChatApi.WalletCardResponse response) {
                if (response.isStatusError()) {
                    return;
                }
                // && binds tighter than ||, so this reads as data with today's unread cards, or
                // data with history cards.
                if (response.data != null && response.data.today_unread_cards != null && response.data.today_unread_cards.size() > 0
                        || response.data != null && response.data.history_cards != null && response.data.history_cards.size() > 0) {
                    if (mView != null)
                        mView.showLoading(true);
                } else {
                    if (mView != null)
                        mView.showLoading(false);
                }
                BaseYMTApp.getApp().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshWalletView();
                    }
                });
            }

            private void refreshWalletView() {
                if (mView != null)
                    mView.onLoadComplete();
            }
        }, YMTSupportApp.getApp().getCurrentPageTag());
    }

    /**
     * Deletes a conversation. delConversionSync runs on the io scheduler with dialogId and 0, then
     * removeDialogFromView drops the row on the main thread. The handle is fetched on the calling
     * thread when the chain is built. Loading is shown at subscribe time and hidden when the chain
     * ends, on success or error.
     */
    @Override
    public void onMessageSearch(final String dialogId) {
        addDispose(Observable.just(YmtChatCoreManager.getInstance().getConversionHandle())
                .subscribeOn(Schedulers.io()).map(handle -> deleteConversationSync(dialogId, handle))
                .observeOn(AndroidSchedulers.mainThread())
                .map(aBoolean -> removeDialogFromView(dialogId, aBoolean))
                .doOnSubscribe(this::showLoadingView)
                .doOnTerminate(this::hideLoadingView)
                .subscribe(this::onDeleteResult, this::onDeleteError)
        );
    }

    private static Boolean deleteConversationSync(String dialogId, IConversionHandle handle) {
        return handle.delConversionSync(dialogId, 0);

    }

    /**
     * Acts only after a true from the chat core. It finds the first row with this dialog id,
     * deletes its conversion record and removes the row. A successful delete of a dialog that is
     * not listed still yields false, so onDeleteResult shows the failure text.
     */
    private Boolean removeDialogFromView(String dialogId, Boolean aBoolean) {
        if (mView != null && aBoolean) {
            List<YmtConversation> conversations = mView.getDialogs();
            for (Iterator<YmtConversation> iterator = conversations.iterator(); iterator.hasNext(); ) {
                if (dialogId.equals(iterator.next().getDialog_id())) {
                    YmtChatDbManager.getInstance().getConversionDao().deleteConversion(dialogId);
                    synchronized (LOCK) {
                        // Removing through the iterator, not the list, keeps the running loop free
                        // of ConcurrentModificationException.
                        iterator.remove();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void showLoadingView() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    private void hideLoadingView() {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    /**
     * True refreshes the chat unread count and redraws; false shows the delete-failure message.
     */
    private void onDeleteResult(Boolean aBoolean) {
        if (mView != null) {
            if (aBoolean) {
                UnreadMessageManager.getInstance().updateChatMsgUnread(); //更新消息记录
                mView.onLoadComplete();
            } else {
                mView.showTitle("删除失败，请稍后再试");
            }
        }
    }

    /**
     * An error in either step, the delete or the removal from the view, ends here with the same
     * failure message.
     */
    private void onDeleteError(Throwable throwable) {
        if (mView != null) {
            mView.showTitle("删除失败，请稍后再试");
        }
    }

    /**
     * Copies type, icon, name, time, summary and unread count from each incoming conversation of
     * dialog_type onto the listed row with the same dialog id. replaceDialogs then appends
     * unmatched ones and the view redraws. The inner loop has no break, so of two incoming entries
     * with one id, the later wins. Any exception, such as a row with a null dialog id, is logged
     * and the redraw skipped.
     */
    @Override
    public void updateDialogList(ArrayList<YmtConversation> conversations, int dialog_type) {
        if (mView != null) {
            try {
                for (YmtConversation conversation : mView.getDialogs()) {
                    for (YmtConversation tmpConversation : conversations) {
                        if (tmpConversation == null || tmpConversation.getDialog_type() != dialog_type || !conversation.getDialog_id().equals(tmpConversation.getDialog_id()))
                            continue;
                        conversation.setDialog_type(tmpConversation.getDialog_type());
                        conversation.setPeer_icon_url(tmpConversation.getPeer_icon_url());
                        conversation.setPeer_name(tmpConversation.getPeer_name());
                        conversation.setAction_time(tmpConversation.getAction_time());
                        conversation.setSummary(tmpConversation.getSummary());
                        conversation.setNot_read_cnt(tmpConversation.getNot_read_cnt());
                    }
                }
                replaceDialogs(conversations, dialog_type);
                mView.onLoadComplete();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/main/ymtinternal/presenter/MessageDialogsPresenter");
            }
        }

    }

    /**
     * Counts user-card messages on the io scheduler and hands the number to showUnreadCount before
     * a redraw.
     */
    @Override
    public void requestPolling() {
        addDispose(
                Observable.fromCallable(() -> getPollingMsgDao().queryUserCardMessageNum())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUserCardNum)
        );
    }

    private void onUserCardNum(Integer num) {
        if (mView != null) {
            mView.showUnreadCount(num);
            mView.onLoadComplete();
        }
    }

    /**
     * Asks whether the user follows the service account for "page_chat". On success, followService
     * becomes true only for follow_service == 1 (2 gives false), and the view gets the raw value
     * with the data. An error status or failed request hides the content and leaves followService
     * as it was, which is false before any success.
     */
    @Override
    public void loadFollowData() {
        API.fetchInPage(new MainChatApi.IsFollowYmtWechatRequest("page_chat"),
                new APICallback<MainChatApi.IsFollowYmtWechatResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, final MainChatApi.IsFollowYmtWechatResponse response) {
                        if (response.isStatusError()) {
                            if (mView != null) mView.hideContent();
                        } else {
                            followService = response.follow_service == 1;
                            if (mView != null)
                                mView.showFollowData(response.follow_service, response.data);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String error, Header[] headers) {
                        super.failedResponse(statusCode, error, headers);
                        if (mView != null) mView.hideContent();
                    }
                }, YMTSupportApp.getApp().getCurrentPageTag());
    }

    /**
     * Picks which notice switches to offer. When both are on, the content is hidden and nothing
     * else runs. Otherwise a non-empty video guide is shown instead, and only without one is the
     * config list requested.
     */
    public void setRefreshing(final boolean openNotification, final boolean followWechat) {
        if (openNotification && followWechat) {
            //所有开关已经打开
            if (mView != null) {
                mView.hideContent();
            }
            return;
        }

        String videoGuide = NotificationGuideUtil.findVideoGuide();
        if (!TextUtils.isEmpty(videoGuide)) {
            if (mView != null) {
                mView.showError(videoGuide);
            }
            return;
        }

        API.fetchInPage(new MainChatApi.NotifyConfigListRequest(),
                new APICallback<MainChatApi.NotifyConfigListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, MainChatApi.NotifyConfigListResponse response) {
                        if (response.isStatusError()) {
                            if (mView != null) mView.hideContent();
                        } else if (response.data != null) {
                            // Entries for switches already on are removed. Example:
                            // openNotification true and followWechat false turn
                            // [open_notification, follow_wechat, other] into [follow_wechat,
                            // other]. If nothing remains, the content is hidden.
                            for (Iterator<NoticeSettingEntity> iterator = response.data.iterator(); iterator.hasNext(); ) {
                                NoticeSettingEntity entity = iterator.next();
                                if (openNotification && OPEN_NOTIFICATION_TYPE.equals(entity.type)) {
                                    entity.hasOpened = true;
                                    iterator.remove();
                                }
                                if (followWechat && FOLLOW_WECHAT_TYPE.equals(entity.type)) {
                                    entity.hasOpened = true;
                                    iterator.remove();
                                }
                            }
                            if (response.data.size() == 0) {
                                if (mView != null) mView.hideContent();
                            } else {
                                if (mView != null) mView.showNoticeSettings(response.data);
                            }
                        } else {
                            if (mView != null) mView.hideContent();
                        }
                    }

                    // A failed request shows the service-unavailable text and hides the content,
                    // whereas a null data list only hides it.
                    @Override
                    public void failedResponse(int statusCode, String error, Header[] headers) {
                        super.failedResponse(statusCode, error, headers);
                        if (mView != null) {
                            mView.showTitle("服务暂不可用，请稍后再试");
                            mView.hideContent();
                        }
                    }
                }, YMTSupportApp.getApp().getCurrentPageTag());
    }

    /**
     * Toggles pinning. setTopSync asks the chat core for the new value, and subscribeOn puts it on
     * io even though its map comes first in the chain. updateTopInView then applies the result on
     * the main thread.
     */
    @Override
    public void showConversationMenu(YmtConversation conversationEntity) {
        addDispose(Observable.just(YmtChatCoreManager.getInstance().getConversionHandle())
                .map(handle -> setTopSync(conversationEntity, handle))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(integer -> updateTopInView(conversationEntity, integer))
                .doOnSubscribe(this::showTopLoading)
                .doOnTerminate(this::hideTopLoading)
                .subscribe(aBoolean -> onSetTopResult(conversationEntity, aBoolean), throwable -> onSetTopError(conversationEntity, throwable))
        );
    }

    /**
     * Example: set_top 0 or -1 requests 1; set_top 2 requests 0.
     */
    private static Integer setTopSync(YmtConversation conversationEntity, IConversionHandle handle) {
        return handle.setTopConversionSync(conversationEntity.getDialog_id(), conversationEntity.getSet_top() <= 0 ? 1 : 0);
    }

    /**
     * -1 from the chat core counts as failure. Any other value is written to the database and to
     * the first row with this dialog id. No matching row also gives false.
     */
    private Boolean updateTopInView(YmtConversation conversationEntity, Integer setTop) {
        if (mView != null && setTop != -1) {
            List<YmtConversation> conversations = mView.getDialogs();
            for (YmtConversation conversation : conversations) {
                if (conversationEntity.getDialog_id().equals(conversation.getDialog_id())) {
                    YmtChatDbManager.getInstance().getConversionDao().updateConversionTop(conversationEntity.getDialog_id(), setTop);
                    conversation.setSet_top(setTop);
                    return true;
                }
            }
        }
        return false;
    }

    private void showTopLoading() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    private void hideTopLoading() {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    /**
     * The failure text follows the state before the toggle: set_top above 0 means unpinning
     * failed, otherwise pinning failed.
     */
    private void onSetTopResult(YmtConversation conversationEntity, Boolean success) {
        if (mView != null) {
            if (success) {
                mView.onLoadComplete();
            } else {
                mView.showTitle((conversationEntity.getSet_top() > 0 ? "取消置顶" : "置顶聊天") + "失败，请稍后再试");
            }
        }
    }

    private void onSetTopError(YmtConversation conversationEntity, Throwable throwable) {
        if (mView != null) {
            mView.showTitle((conversationEntity.getSet_top() > 0 ? "取消置顶" : "置顶聊天") + "失败，请稍后再试");
        }
    }

    /**
     * Only forwards the conversation to showConversation; nothing is changed here.
     */
    @Override
    public void toggleTop(YmtConversation conversationEntity) {
        if (mView != null) {
            mView.showConversation(conversationEntity);
        }
    }

    /**
     * Requests the boss purchase entrance for dialogId and passes its result to showBossPurchase;
     * a failed request shows the service-unavailable text.
     */
    public void queryConversation(String dialogId) {
        MainChatApi.GetBossPurchaseEntranceRequest request = new MainChatApi.GetBossPurchaseEntranceRequest(dialogId);
        API.fetchInPage(request, new APICallback<MainChatApi.GetBossPurchaseEntranceResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainChatApi.GetBossPurchaseEntranceResponse response) {
                if (mView != null)
                    mView.showBossPurchase(response.result);
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                if (mView != null)
                    mView.showTitle("服务暂不可用，请稍后再试");
            }
        }, YMTSupportApp.getApp().getCurrentPageTag());
    }

    /**
     * Applies the pin value of a settings change to the first row with its dialog id; setTop is
     * narrowed by an int cast. The view redraws even when no row matched or dialogId is null.
     */
    @Override
    public void applyMoreConfig(ChatMoreConfigEntity chatMoreConfigEntity) {
        if (mView == null) return;
        List<YmtConversation> mConversions = mView.getDialogs();
        for (YmtConversation ymtConversation : mConversions) {
            if (chatMoreConfigEntity.dialogId != null && chatMoreConfigEntity.dialogId.equals(ymtConversation.getDialog_id())) {
                ymtConversation.setSet_top((int) chatMoreConfigEntity.setTop);
                break;
            }
        }
        mView.onLoadComplete();
    }

    /**
     * Same lookup as applyMoreConfig, but sets is_disturb to 1 when refuseMsg is true and to 0
     * otherwise; it also redraws when nothing matched.
     */
    @Override
    public void showMoreConfig(ChatMoreConfigEntity chatMoreConfigEntity) {
        if (mView == null) return;
        List<YmtConversation> mConversions = mView.getDialogs();
        for (YmtConversation ymtConversation : mConversions) {
            if (chatMoreConfigEntity.dialogId != null && chatMoreConfigEntity.dialogId.equals(ymtConversation.getDialog_id())) {
                ymtConversation.setIs_disturb(chatMoreConfigEntity.refuseMsg ? 1 : 0);
                break;
            }
        }
        mView.onLoadComplete();
    }

    /**
     * Built on the first call and kept in pollingMsgDao for later calls.
     */
    private SubPollingMsgDao getPollingMsgDao(){
        if( pollingMsgDao == null ){
            pollingMsgDao = new SubPollingMsgDao();
        }
        return pollingMsgDao;
    }

    /**
     * Sets the alias as the remark of the first row whose peer uid matches; other rows with that
     * peer keep their remark. It redraws even without a match.
     */
    @Override
    public void handleChatEvent(ChatEventAlias chatEventAlias) {
        if (mView == null) return;

        List<YmtConversation> mConversions = mView.getDialogs();
        for (YmtConversation ymtConversation : mConversions) {
            if (chatEventAlias.peer_uid == ymtConversation.getPeer_uid()) {
                ymtConversation.setRemark(chatEventAlias.alias);
                break;
            }
        }
        mView.onLoadComplete();
    }

    /**
     * Updates rather than deletes. The first row with the same peer uid takes the new icon in
     * memory. Icon, remark, name and location are written to the database on the io scheduler,
     * keyed by peer uid. The redraw runs at once, without waiting for the write.
     */
    @Override
    public void deleteConversation(YmtConversation conversationEntity) {
        if (mView == null) return;
        for (YmtConversation ymtConversation : mView.getDialogs()) {
            if (ymtConversation.getPeer_uid() == conversationEntity.getPeer_uid()) {
                ymtConversation.setPeer_icon_url(conversationEntity.getPeer_icon_url());
                break;
            }
        }
        addDispose(Observable.fromCallable(() -> updateConversionInDb(conversationEntity)).subscribeOn(Schedulers.io()).subscribe());
        mView.onLoadComplete();
    }

    private static Object updateConversionInDb(YmtConversation conversationEntity) throws Exception {
        YmtChatDbManager.getInstance().getConversionDao().updateConversionByCustomerId(conversationEntity.getPeer_icon_url(), conversationEntity.getRemark(), conversationEntity.getPeer_name(), conversationEntity.getLocation(), conversationEntity.getPeer_uid());
        return null;
    }

    /**
     * The tab became visible (true): the pinned state of the call record is read again.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            onRefresh();
        }
    }

    /**
     * The daily notice check: asks which notice switches (notifications, service account) the
     * user has still to turn on, with the current notification permission and follow state.
     */
    @Override
    public void startPolling() {
        // followService is false until loadFollowData succeeds, so calling this earlier treats the
        // account as not followed and may offer that switch.
        setRefreshing(NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getAppContext()), followService);
    }

    /**
     * The notice check of startPolling is a single request; nothing keeps running to be stopped.
     */
    @Override
    public void stopPolling() {
    }

    /**
     * A message of a listed conversation changed (the latest one after a delete): the row shows
     * its content and time.
     */
    @Override
    public void handleIncomingMessage(YmtMessage ymtMessage) {
        if (mView == null || ymtMessage == null || ymtMessage.getDialog_id() == null) return;
        for (YmtConversation conversation : mView.getDialogs()) {
            if (ymtMessage.getDialog_id().equals(conversation.getDialog_id())) {
                conversation.setSummary(ymtMessage.getContent());
                conversation.setAction_time(ymtMessage.getAction_time());
                break;
            }
        }
        // Redraws even when no row has this dialog id.
        mView.onLoadComplete();
    }

    /**
     * A seller tapped the free-call button of a row; the call page it opens does the rest.
     */
    @Override
    public void reportSellerCall(long peerUid) {
    }

    /**
     * A buyer tapped the free-call button of a row: the buyer-call state of that peer is updated
     * on the server.
     */
    @Override
    public void reportBuyerCall(long peerUid) {
        // The response is ignored; success or failure changes nothing in the view.
        API.fetchWithCallback(new MainChatApi.TelDialogUpdateRequest(peerUid), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
            }
        }, StagManager.getCurrentStag());
    }

    /**
     * Checks the local "conversion" table for a row with this dialog id, passed as a bound
     * argument, on the caller's thread. The cursor is closed in finally even when getCount throws.
     */
    public boolean hasConversion(String str) {
        Cursor cursor = BaseMessageDBOp.getDb().query("conversion", new String[]{"peer_name"}, "dialog_id= ?", new String[]{str}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
