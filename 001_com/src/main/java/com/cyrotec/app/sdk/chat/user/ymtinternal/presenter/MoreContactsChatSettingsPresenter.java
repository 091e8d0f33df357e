package com.cyrotec.app.sdk.chat.user.ymtinternal.presenter;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.mvp.BasePresenter;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.MoreContactsChatSettingsContract;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the contact's chat settings: follow, refuse calls, refuse messages, mute, pin.
 * Each switch is sent to the server and the view is told the new state only when that succeeded.
 */
public class MoreContactsChatSettingsPresenter extends BasePresenter<MoreContactsChatSettingsContract.View> implements MoreContactsChatSettingsContract.Presenter {
    private static final String FOLLOW_TYPE = "gzuser";

    /**
     * Sends the request and runs onSuccess when the server accepted it; otherwise the server's
     * message, or a generic one, is shown.
     */
    private void send(IAPIRequest<YmtResponse> request, Runnable onSuccess) {
        API.fetchInPage(request, new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest req, YmtResponse response) {
                if (mView == null) {
                    return;
                }
                if (response != null && !response.isStatusError()) {
                    onSuccess.run();
                } else {
                    mView.showMessage(response != null && response.getMsg() != null ? response.getMsg() : "设置失败，请稍后再试");
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    @Override
    public void follow(long peerId, String nickname) {
        send(new NativeChatUserApi.doSubscribe(FOLLOW_TYPE, peerId), () -> mView.showPinnedState(true));
    }

    @Override
    public void unfollow(long peerId) {
        send(new NativeChatUserApi.doUnSubscribe(FOLLOW_TYPE, peerId), () -> mView.showMuteState(true));
    }

    @Override
    public void getContactStatus(long peerId) {
        API.fetchInPage(new CommonApi.CheckCollectSupplyShopRequest(peerId, null), new APICallback<CommonApi.CheckCollectSupplyShopResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, CommonApi.CheckCollectSupplyShopResponse response) {
                if (mView != null && response != null && !response.isStatusError() && response.result != null) {
                    mView.showTopState(response.result.follow == 1);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    @Override
    public void getBlockStatus(Long peerId) {
        long myId = UserInfoManager.getInstance().getCustomerId();
        API.fetchInPage(new NativeChatUserApi.GetRefuseCallRequest(peerId, myId), new APICallback<NativeChatUserApi.GetRefuseCallRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetRefuseCallRequestResponse response) {
                if (mView != null && response != null && !response.isStatusError()) {
                    mView.showNoDisturbState(response.refuse_status == 1);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    @Override
    public void getDialogSettings(long peerId, String dialogId) {
        API.fetchInPage(new NativeChatUserApi.GetSwicthStatusRequest(peerId, dialogId), new APICallback<NativeChatUserApi.GetSwitchStatusResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetSwitchStatusResponse response) {
                if (mView != null && response != null && !response.isStatusError() && response.result != null) {
                    mView.showCounts(response.result.mute_status, response.result.refuse_status, response.result.sticky_on_top_status);
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPage());
    }

    /**
     * Pins or unpins the conversation; the server returns the pin time, or -1 on failure.
     */
    @Override
    public void setStickTop(String dialogId, boolean on) {
        addDispose(Observable.fromCallable(() -> YmtChatCoreManager.getInstance().getConversionHandle().setTopConversionSync(dialogId, on ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mView == null) {
                        return;
                    }
                    if (result >= 0) {
                        mView.showMuteStateWithCount(on, result);
                    } else {
                        mView.showMessage("设置失败，请稍后再试");
                    }
                }, e -> LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/MoreContactsChatSettingsPresenter")));
    }

    @Override
    public void setNoDisturb(long peerId, String dialogId) {
        send(new NativeChatUserApi.SetDisturbSwitchOnRequest(peerId, dialogId), () -> mView.onDeleteSuccess());
    }

    @Override
    public void cancelNoDisturb(long peerId, String dialogId) {
        send(new NativeChatUserApi.SetDisturbSwitchOffRequest(peerId, dialogId), () -> mView.refreshSettings());
    }

    @Override
    public void setRefuseCall(long peerId, boolean refuse) {
        send(new NativeChatUserApi.SetRefuseCallRequest(peerId, refuse ? 1 : 0), () -> {
            if (refuse) {
                mView.showLoading3();
            } else {
                mView.showRefuseCallCancelled();
            }
        });
    }

    @Override
    public void refuseMessage(long peerId, String dialogId) {
        send(new NativeChatUserApi.SetRefuseSwitchOnRequest(peerId, dialogId), () -> mView.showClearHistoryDialog());
    }

    @Override
    public void cancelRefuseMessage(long peerId, String dialogId) {
        send(new NativeChatUserApi.SetRefuseSwitchOffRequest(peerId, dialogId), () -> mView.showLoadingDialog());
    }

    /**
     * Stores the new remark and description on the local conversation, on an io thread.
     */
    @Override
    public void updateConversionByCustomerId(String avatar, String remark, String description, String customerId) {
        long id;
        try {
            id = Long.parseLong(customerId);
        } catch (NumberFormatException e) {
            return;
        }
        addDispose(Observable.fromCallable(() -> {
                    YmtChatDbManager.getInstance().getConversionDao().updateConversionByCustomerId(null, avatar, remark, description, id);
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(done -> {
                }, e -> LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/presenter/MoreContactsChatSettingsPresenter")));
    }
}
