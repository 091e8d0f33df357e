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
     * Implemented by the message page. Every call here pushes state or data into the UI; only
     * getDialogs hands data back.
     */
    interface View extends IView {
        void showProgress();

        void showContent();

        /**
         * hideContent undoes showContent, and hideEmptyView undoes showEmptyView, so a caller
         * switching screen states should call the matching hide.
         */
        void hideContent();

        void showNoNetwork();

        void showRetry();

        void showTitle(String title);

        void showError(String msg);

        void showEmptyView();

        void hideEmptyView();

        void showDialogs(List<YmtConversation> conversations);

        /**
         * Both maps are keyed by a long id, so lookups must use the same id type the presenter
         * keyed them with.
         */
        void showTagMaps(LongSparseArray<ChatTagEntity> statuses, LongSparseArray<ChatTagEntity> bgTags);

        /**
         * The position is an index into the list last given to showDialogs, and is only valid
         * while that list is unchanged.
         */
        void updateDialogItem(YmtConversation dialog, int position, int orderState);

        /**
         * fromCache tells the view whether the entity came from cache or a fresh load. The top
         * banner uses the same flag.
         */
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

        void showNotice(String text, @Nullable String linkUrl);

        void showFollowData(Integer followCount, FollowDataEntity followDataEntity);

        void showMissedCalls(MainChatApi.UnreadMissedCallsResponse response);

        void showNewCall(MyNewCallV2Entity entity);

        void showNotifyGuide(NotifyGuideConfigEntity config);

        void showConversation(YmtConversation dialog);

        void onLoadComplete();

        /**
         * This is the view's current list, which lets the presenter read what is actually
         * displayed.
         */
        List<YmtConversation> getDialogs();
    }

    /**
     * Drives the View above. Methods come in pairs where state must be undone, such as
     * startPolling with stopPolling.
     */
    interface Presenter extends IPresenter<View> {
        void loadEntrance();

        void loadFollowData();

        void loadOfficialCount(long dialogId);

        void loadTags();

        void reloadAll();

        void refreshDialogs();

        void onResumeLoad();

        void setLoadingFinished(boolean finished);

        /**
         * Call stopPolling whenever polling should end, because this interface offers no other way
         * to cancel it.
         */
        void startPolling();

        void loadBanner();

        void checkNotifyGuide();

        void stopPolling();

        void loadCattleTrader();

        void loadMoreDialogs();

        void deleteConversation(YmtConversation dialog);

        void showMoreConfig(ChatMoreConfigEntity config);

        void setEditMode(boolean editMode);

        void addDialogs(List<YmtConversation> conversations);

        void initDialogAndSequence(int totalCount);

        /**
         * totalCount travels with the list so that the replaced list and the reported count stay
         * consistent.
         */
        void replaceDialogs(List<YmtConversation> conversations, int totalCount);

        void showConversationMenu(YmtConversation dialog);

        void markAllRead();

        void setDialogMuted(YmtConversation dialog, boolean muted);

        void pollUnread();

        void clearUnread();

        void removeDialog(long dialogId);

        void updateUnreadCount(int page, int remaining);

        void onMessageSearch(String trim);

        void searchDialogs(String keyword);

        void setRefreshing(boolean refreshing);

        void reloadConversations();

        void updateDialogList(ArrayList<YmtConversation> mTempDialogs, int count);

        void toggleTop(YmtConversation dialog);

        void handleChatEvent(ChatEventAlias chatEventAlias);

        ArrayList<String> getDialogIds();

        void applyMoreConfig(ChatMoreConfigEntity configEntity);

        void handleIncomingMessage(YmtMessage ymtMessage);
    }
}
