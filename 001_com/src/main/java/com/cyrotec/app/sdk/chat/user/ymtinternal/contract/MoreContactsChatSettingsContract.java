package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;

public interface MoreContactsChatSettingsContract {
    interface View extends IView {
        void showLoadingDialog();

        void refreshSettings();

        /**
         * Two mute callbacks exist; this one also carries a count, while showMuteState carries
         * only the flag.
         */
        void showMuteStateWithCount(boolean enabled, int count);

        void showMuteState(boolean enabled);

        void showTopState(boolean enabled);

        void showNoDisturbState(boolean enabled);

        void showPinnedState(boolean enabled);

        void updateView();

        void showClearHistoryDialog();

        void onDeleteSuccess();

        void showMessage(String msg);

        void showCounts(int messageCount, int picImageCount, int videoFileCount);

        void showLoading3();
    }

    interface Presenter extends IPresenter<View>{
        /**
         * Most actions are keyed by a long userId, but setNoDisturb takes a String chatId and the
         * conversation update takes a String customerId.
         */
        void deleteConversation(long userId);

        /**
         * The toggles take no target state, so the implementation must derive the new state from
         * the current one.
         */
        void toggleTop(long userId);

        void setCustomTag(long userId, String customTag);

        void setStatusText(long userId, String statusText);

        void setDraft(long userId, String draft);

        void setPinned(long userId, boolean pinned);

        void setRemark(long userId, String remarkName);

        void setAlias(long userId, String aliasName);

        void setGroupName(long userId, String groupName);

        void toggleMute(long userId);

        void setNoDisturb(String chatId, boolean enabled);

        /**
         * All four values are strings; parameter names are kept as declared.
         */
        void updateConversionByCustomerId(String customerId, String userAvatar, String displayNAme, String raw);
    }
}
