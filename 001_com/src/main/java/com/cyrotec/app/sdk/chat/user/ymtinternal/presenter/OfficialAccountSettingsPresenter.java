/*
 * Drives the official-account conversation settings view through three paths: pinning the
 * conversation, turning do-not-disturb on or off, and loading the account's setting detail.
 * Pinning runs on the chat core's conversion handle inside an Rx chain, and the other paths send
 * API requests bound to the current page. Each path shows loading before starting and hides it
 * when a result arrives, and on success it writes the new state into the local conversion DAO.
 * Do-not-disturb writes go through saveDisturbStatus, which also posts a "more_chat_settings"
 * event. Every view call checks mView for null first, so results that arrive while no view is
 * attached are dropped.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.interfaces.IConversionHandle;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.OfficialAccountSettingsContract;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OfficialAccountSettingsPresenter extends BasePresenter<OfficialAccountSettingsContract.View> implements OfficialAccountSettingsContract.Presenter {

    /**
     * Disturb values written to the conversion DAO; refuseMsg in the posted event is true only for
     * DISTURB_ON.
     */
    private static final int DISTURB_ON = 1;
    private static final int DISTURB_OFF = 0;

    @Override
    public void setNoDisturb(String dialogId, boolean value) {
        // Observable.just evaluates getConversionHandle on the calling thread, but both map steps
        // run on io. A true value becomes top flag 1 and false becomes 0. The result from the
        // handle goes to the DB only when it is not -1, and the view receives it on the main
        // thread.
        addDispose(Observable.just(YmtChatCoreManager.getInstance().getConversionHandle())
                .map(handle -> setTopConversion(dialogId, value, handle))
                .map(result -> saveTopStatus(dialogId, result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingState())
                .doOnTerminate(() -> hideLoadingState())
                .subscribe(result -> handleTopResult(value, result),
                        e -> handleTopError(value, e)));
    }

    private void hideLoadingState() {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    /**
     * Any result other than -1 is passed to the view as the count for the new pin state.
     */
    private void handleTopResult(boolean value, Integer result) {
        if (mView != null) {
            // -1 marks a failed top change
            if (result != -1) {
                mView.showStateWithCount(value, result);
            } else {
                mView.showMessage((value ? "置顶聊天" : "取消置顶") + "失败，请稍后再试");
            }
        }
    }

    /**
     * An exception anywhere in the chain shows the same failure text as a -1 result.
     */
    private void handleTopError(boolean value, Throwable e) {
        if (mView != null) {
            mView.showMessage((value ? "置顶聊天" : "取消置顶") + "失败，请稍后再试");
        }
    }

    private static Integer setTopConversion(String dialogId, boolean value, IConversionHandle handle) {
        return handle.setTopConversionSync(dialogId, value ? 1 : 0);
    }

    /**
     * Stores the handle's returned value, not the requested flag, and returns the value unchanged
     * so handleTopResult can make the same -1 check.
     */
    private static Integer saveTopStatus(String dialogId, Integer result) {
        if (result != -1) {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionTop(dialogId, result);
        }
        return result;
    }

    private void showLoadingState() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    @Override
    public void setDisturbOn(long accountId, String dialogId) {
        if (mView != null) {
            mView.showLoading();
        }
        APICallback<YmtResponse> callback = new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest tag, YmtResponse response) {
                if (mView != null) {                    mView.hideLoading();
                }
                if (response != null && !response.isStatusError()) {
                    saveDisturbStatus(dialogId, DISTURB_ON);

                    if (mView != null) {
                        mView.showLoading4();
                    }
                } else {
                    if (mView != null) {
                        mView.showMessage("开启免打扰失败");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                // Runs the base callback's failure handling before updating the view.
                super.failedResponse(statusCode, error, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage("开启免打扰失败");
                }
            }
        };

        API.fetchInPage(new NativeChatUserApi.SetDisturbSwitchOnRequest(accountId, dialogId), callback, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Runs the DB write and event post on io as a separate subscription; nothing observes its
     * result, so the view is never told when the write finishes.
     */
    private void saveDisturbStatus(String dialogId, int status) {
        addDispose(Observable.fromCallable(() -> updateDisturbInDb(dialogId, status))
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    /**
     * Returns null only because fromCallable needs a value. The event sets chageId 1 and copies
     * the on/off state into refuseMsg.
     */
    private static Object updateDisturbInDb(String dialogId, int status) throws Exception {
        YmtChatDbManager.getInstance().getConversionDao().updateConversionDisturb(dialogId, status);
        ChatMoreConfigEntity entity = new ChatMoreConfigEntity();
        entity.dialogId = dialogId;
        entity.chageId = 1;
        entity.refuseMsg = status == DISTURB_ON;
        RxEvents.getInstance().post("more_chat_settings", entity);
        return null;
    }

    @Override
    public void setDisturb(long accountId, String dialogId) {
        if (mView != null) {
            mView.showLoading();
        }

        APICallback<YmtResponse> callback = new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest tag, YmtResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (response != null && !response.isStatusError()) {
                    if (mView != null) {
                        mView.refreshSettings();
                    }

                    saveDisturbStatus(dialogId, DISTURB_OFF);
                } else {
                    if (mView != null) {
                        mView.showMessage("关闭免打扰失败");
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage("关闭免打扰失败");
                }
            }
        };

        API.fetchInPage(new NativeChatUserApi.SetDisturbSwitchOffRequest(accountId, dialogId), callback, YMTSupportApp.getInstance2().getCurrentPage());
    }

    @Override
    public void setFollow(long accountId, String dialogId) {
        if (mView != null) {
            mView.showLoading();
        }

        API.fetchInPage(new CommonApi.GetOfficialAccountSettingDetailRequest(dialogId, accountId), new APICallback<CommonApi.GetOfficialAccountSettingDetailResponse>() {
            @Override
            public void completedResponse(IAPIRequest tag, CommonApi.GetOfficialAccountSettingDetailResponse response) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (response != null && !response.isStatusError() && response.result != null) {
                    saveDisturbStatus(dialogId, response.result.mute_status);

                    if (mView != null) {
                        mView.showAccountDetail(response.result);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                // A network failure only hides loading and shows no message.
                super.failedResponse(statusCode, error, headers);
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }
}
