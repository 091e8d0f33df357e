/*
 * Defines a contact chat-settings screen. The presenter queries follow status, call-block state
 * and the per-dialog switches, then changes each one. The view is told the resulting states, media
 * counts and loading, and can be asked to refresh.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;

public interface MoreContactsChatSettingsContract {
    interface View extends IView {
        void showLoadingDialog();

        void refreshSettings();

        void showMuteStateWithCount(boolean enabled, int count);

        void showMuteState(boolean enabled);

        void showTopState(boolean enabled);

        void showNoDisturbState(boolean enabled);

        void showPinnedState(boolean enabled);

        void showClearHistoryDialog();

        void onDeleteSuccess();

        void showMessage(String msg);

        void showCounts(int messageCount, int picImageCount, int videoFileCount);

        void showLoading3();

        void showRefuseCallCancelled();
    }

    interface Presenter extends IPresenter<View> {
        void follow(long peerId, String nickname);

        void unfollow(long peerId);

        /**
         * 查询关注状态
         */
        void getContactStatus(long peerId);

        /**
         * 查询电话拉黑状态
         */
        void getBlockStatus(Long peerId);

        /**
         * 查询拒收消息、免打扰、置顶开关
         */
        void getDialogSettings(long peerId, String dialogId);

        void setStickTop(String dialogId, boolean on);

        /**
         * No-disturb and refuse-message use separate set and cancel methods. Stick-top and
         * refuse-call each take a boolean instead.
         */
        void setNoDisturb(long peerId, String dialogId);

        void cancelNoDisturb(long peerId, String dialogId);

        void setRefuseCall(long peerId, boolean refuse);

        void refuseMessage(long peerId, String dialogId);

        void cancelRefuseMessage(long peerId, String dialogId);

        /**
         * 修改备注后更新本地会话
         */
        void updateConversionByCustomerId(String avatar, String remark, String description, String customerId);
    }
}
