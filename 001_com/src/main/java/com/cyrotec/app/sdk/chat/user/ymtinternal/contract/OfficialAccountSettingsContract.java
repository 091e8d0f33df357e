/*
 * Defines an official-account settings screen. The presenter changes no-disturb and follow
 * settings, and the view shows loading, messages, the account detail and a state with a count, and
 * can be asked to refresh.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;

public interface OfficialAccountSettingsContract {
    interface View extends IView {
        void showLoading4();

        void showMessage(String msg);

        void showAccountDetail(CommonApi.GetOfficialAccountSettingDetailResponse.OfficialAccountDetail detail);

        void refreshSettings();

        void showStateWithCount(boolean enabled, int count);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * This method is keyed by a chat id and a boolean. The other three take an account id and
         * a dialog id.
         */
        void setNoDisturb(String chatId, boolean enabled);

        void setDisturbOn(long accountId, String dialogId);

        void setDisturb(long accountId, String dialogId);

        void setFollow(long accountId, String dialogId);
    }
}
