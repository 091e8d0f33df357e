/*
 * Handles taps on a live feed item's reserve button by showing a progress dialog and sending a
 * collect request for the item's id. The reply is handled on the main thread. On success, the
 * view's reserveButton is disabled and relabelled, and entity.collected is set. On a null reply,
 * an error-status reply or a thrown error, the dialog is dismissed and a failure toast is shown.
 * Each method first defers to the patch proxy.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FeedLiveView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View whose reserveButton is updated once the request succeeds.
     */
    final FeedLiveView liveView;
    /**
     * Feed item whose id goes into the request and whose collected flag is set on success.
     */
    final UserBusinessCircleEntity entity;

    FeedLiveView$1(FeedLiveView liveView, UserBusinessCircleEntity entity) {
        this.liveView = liveView;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When an installed patch supports this method, the patch runs instead and the whole
        // original body is skipped, instrumentation included.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13960, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FeedLiveView$1");
        // Whichever of the two callbacks runs dismisses this dialog.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // entity.id must parse as a long, or parseLong throws before any request is sent;
        // callbacks are delivered on the main thread because they change views, so they run after
        // this click returns.
        RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiConfig()).fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(entity.id))).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Action1<UserInfoApi.LiveCollectResponse>) response -> onCollectResult(entity, response),
                (Action1<Throwable>) throwable -> onCollectError(throwable));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCollectResult(UserBusinessCircleEntity entity, UserInfoApi.LiveCollectResponse response) {
        if (PatchProxy.proxy(new Object[]{entity, response}, this, changeQuickRedirect, false, 13962, new Class[]{UserBusinessCircleEntity.class, UserInfoApi.LiveCollectResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();

        // A null reply is handled the same as an error status.
        if (response != null && !response.isStatusError()) {
            // Disabling the button stops a second tap from sending another request.
            liveView.reserveButton.setEnabled(false);
            liveView.reserveButton.setText("已预约");
            entity.collected = true;
        } else {
            ToastUtil.showInCenter("预约失败，请重试");
        }
    }

    /**
     * Static because it uses no instance state, so the proxy call passes null as receiver and true
     * as the static flag.
     */
    private static void onCollectError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 13961, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        ToastUtil.showInCenter("预约失败，请重试");
    }
}
