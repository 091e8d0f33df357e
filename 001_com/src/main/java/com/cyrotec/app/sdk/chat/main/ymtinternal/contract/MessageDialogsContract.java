/*
 * Declares the message page's view and presenter pair. View is a set of display callbacks for
 * loading and network states, the conversation list and the page's many side sections. Presenter
 * is bound to that View through IPresenter and takes the page's loads, searches, menu actions,
 * chat events and incoming messages. Every View method except getDialogs returns nothing, so
 * getDialogs is the one way a presenter can read back the conversations the view currently holds.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.contract;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.main.ymtinternal.api.MainChatApi;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.BossPurchaseResponseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatEntranceEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopBannerAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopMarketAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.FollowDataEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.MyNewCallV2Entity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NotifyGuideConfigEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadePurchaseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.UserImEditIconDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页契约，分层桥梁。
 * - View 只关心怎么显示/收到指令
 * - Presenter 只关心逻辑和状态变更
 */
public interface MessageDialogsContract {

    /**
     * State switches come in explicit pairs, such as showContent/hideContent and
     * showEmptyView/hideEmptyView; no single method resets all of them at once.
     */
    interface View extends IView {
        void showProgress();

        void showContent();

        void hideContent();

        void showNoNetwork();

        void showRetry();

        void showTitle(String title);

        void showError(String msg);

        void showEmptyView();

        void hideEmptyView();

        void showDialogs(List<YmtConversation> conversations);

        /**
         * Both maps are keyed by primitive long values; LongSparseArray stores those keys without
         * boxing them, unlike a HashMap<Long, ...>.
         */
        void showTagMaps(LongSparseArray<ChatTagEntity> statuses, LongSparseArray<ChatTagEntity> bgTags);

        /**
         * Redraws a single row from its conversation and position instead of pushing the whole
         * list through showDialogs again.
         */
        void updateDialogItem(YmtConversation dialog, int position, int orderState);

        void showTopMarket(ChatTopMarketAreaEntity entity, boolean fromCache);

        void showTopBanner(ChatTopBannerAreaEntity entity, boolean fromCache);

        void showCattleTraderBlock(MainChatApi.CattleTraderBlockResponse resp);

        void showChatBanner(MainChatApi.NotifyChatBannerEntity entity);

        void showEntrance(ChatEntranceEntity entrance);

        void showPollingMsg(PollingMsg msg);

        void showPollingUpdate(PollingMsg msg);

        void showTodayPurchases(List<TodayReadePurchaseEntity> purchases, boolean init, String png);

        void showEditIcon(boolean show, @Nullable UserImEditIconDataEntity data);

        void showNoticeSettings(List<NoticeSettingEntity> settings);

        /**
         * Only linkUrl may be null; text carries no such annotation.
         */
        void showNotice(String text, @Nullable String linkUrl);

        void showFollowData(Integer followCount, FollowDataEntity followDataEntity);

        void showMissedCalls(MainChatApi.UnreadMissedCallsResponse response);

        void showNewCall(MyNewCallV2Entity entity);

        void showNotifyGuide(NotifyGuideConfigEntity config);

        void showConversation(YmtConversation dialog);

        void onLoadComplete();

        List<YmtConversation> getDialogs();

        void showUnreadCount(Integer count);

        void showLoading(boolean show);

        void showBossPurchase(@Nullable BossPurchaseResponseEntity entity);
    }

    /**
     * Drives the View above; implemented by MessageDialogsPresenter. startPolling is paired with
     * stopPolling.
     */
    interface Presenter extends IPresenter<View> {
        /**
         * Takes the dialog type as a plain int, the same kind of value that replaceDialogs,
         * updateUnreadCount and updateDialogList take.
         */
        void initDialogAndSequence(int dialogType);

        ArrayList<String> getDialogIds();

        void searchDialogs(String id);

        void loadMoreDialogs();

        void requestPolling();

        void onResumeLoad();

        void addDialogs(List<YmtConversation> conversations);

        /**
         * Merges the given rows of one dialog type into the shown list.
         */
        void replaceDialogs(List<YmtConversation> conversations, int dialogType);

        void setLoadingFinished(boolean finished);

        void updateUnreadCount(int seq, int dialogType);

        void loadTags();

        void onMessageSearch(String dialogId);

        /**
         * Unlike addDialogs and replaceDialogs, this takes a concrete ArrayList, so callers
         * holding another List type must copy it first.
         */
        void updateDialogList(ArrayList<YmtConversation> conversations, int dialogType);

        void loadFollowData();

        void showConversationMenu(YmtConversation dialog);

        void deleteConversation(YmtConversation dialog);

        void toggleTop(YmtConversation dialog);

        void applyMoreConfig(ChatMoreConfigEntity configEntity);

        void showMoreConfig(ChatMoreConfigEntity config);

        void handleChatEvent(ChatEventAlias chatEventAlias);

        void setRefreshing(boolean refreshing);

        void startPolling();

        void stopPolling();

        void handleIncomingMessage(YmtMessage ymtMessage);

        /**
         * Seller and buyer calls are reported through separate methods, each given only the peer's
         * uid as a long.
         */
        void reportSellerCall(long peerUid);

        void reportBuyerCall(long peerUid);
    }
}
