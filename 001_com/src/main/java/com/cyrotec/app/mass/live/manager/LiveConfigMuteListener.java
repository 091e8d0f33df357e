/*
 * Mutes a live-room customer on click. A progress dialog opens first. LiveManager.switchMode then
 * picks either the manager request (mode 1, tied to LiveManager.sessionId) or the plain blacklist
 * request, and the result is handled on the main thread. Every result and error path dismisses the
 * dialog, and only results show a toast.
 */
package com.cyrotec.app.mass.live.manager;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 禁言
 */
public final class LiveConfigMuteListener implements View.OnClickListener {
    final long customerId;

    LiveConfigMuteListener(long customerId) {
        this.customerId = customerId;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // Any other switchMode, for example 0, takes the plain blacklist path, which sends no
        // session id.
        if (LiveManager.switchMode == 1) {
            //管理员权限禁言
            RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiTagProvider()).fetch(new LiveApi.ManagerAddBlackListRequest(LiveManager.sessionId, this.customerId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> showManagerBlackListResult(response), error -> onManagerBlackListError(error));
        } else {
            // The customer id goes as a decimal string, paired with the literal "live".
            RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiTagProvider()).fetch(new LiveApi.AddBlackListRequest("" + this.customerId, "live"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> showBlackListResult(response), error -> onBlackListError(error));
        }
    }

    /**
     * Errors only close the dialog, so the user sees no toast when the call fails.
     */
    private static void onManagerBlackListError(Throwable error) {
        DialogHelper.dismissDialog();
    }

    private static void showManagerBlackListResult(LiveApi.ManagerAddBlackListResponse response) {
        DialogHelper.dismissDialog();
        // A null body is treated the same as a status error and gives the retry toast.
        if (response == null || response.isStatusError()) {
            ToastUtil.showInCenter("禁言失败，请重试");
            return;
        }
        ToastUtil.showInCenter("禁言成功");
    }

    private static void onBlackListError(Throwable error) {
        DialogHelper.dismissDialog();
    }

    /**
     * Mirrors showManagerBlackListResult for the plain blacklist response, with the same success
     * and failure messages.
     */
    private static void showBlackListResult(LiveApi.AddBlackListResponse response) {
        DialogHelper.dismissDialog();
        if (response == null || response.isStatusError()) {
            ToastUtil.showInCenter("禁言失败，请重试");
            return;
        }
        ToastUtil.showInCenter("禁言成功");
    }
}
