/*
 * Books a live when its reserve button is tapped. The click shows a progress dialog and sends a
 * LiveCollectRequest carrying the entity id. The response is delivered on the Android main thread.
 * On success, onCollectResult disables the owner's reserveView, labels it as booked and sets
 * entity.collected. A null or error response, and the Rx error path through onCollectError, both
 * dismiss the dialog and show the same failure toast. The dialog must be shown before the request,
 * because both callbacks dismiss it.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LiveItemView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveItemView owner;
    final UserBusinessCircleEntity entity;

    LiveItemView$3(LiveItemView itemView, UserBusinessCircleEntity entity) {
        this.owner = itemView;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10928, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveItemView$3");
        // Shown on whatever activity is current. It stays up until one of the two callbacks
        // dismisses it.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // observeOn moves the callbacks to the main thread, which they need because they change
        // views and show dialogs and toasts.
        Observable observeOn = RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiContext()).fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(this.entity.id))).observeOn(AndroidSchedulers.mainThread());
        final UserBusinessCircleEntity entity = this.entity;
        // The first action handles a response and the second handles a Throwable. Exactly one of
        // them runs for a request that ends.
        observeOn.subscribe((Action1<UserInfoApi.LiveCollectResponse>) liveCollectResponse -> onCollectResult(entity, liveCollectResponse),
                (Action1<Throwable>) th -> onCollectError(th));
        // This runs as soon as the request is subscribed, before any response arrives. The
        // instrumentation therefore covers only the dispatch.
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCollectResult(UserBusinessCircleEntity entity, UserInfoApi.LiveCollectResponse liveCollectResponse) {
        if (PatchProxy.proxy(new Object[]{entity, liveCollectResponse}, this, changeQuickRedirect, false, 10930, new Class[]{UserBusinessCircleEntity.class, UserInfoApi.LiveCollectResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // A null response and a status error are treated alike. The toast text matches
        // onCollectError.
        if (liveCollectResponse == null || liveCollectResponse.isStatusError()) {
            ToastUtil.showInCenter("预约失败，请重试");
        } else {
            // The button is disabled so it cannot send the request again, and its state is also
            // recorded on the entity.
            owner.reserveView.setEnabled(false);
            owner.reserveView.setText("已预约");
            entity.collected = true;
        }
    }

    /**
     * This is static, so PatchProxy is given null as the target and true as the static flag.
     */
    private static void onCollectError(Throwable th) {
        if (PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, 10929, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        ToastUtil.showInCenter("预约失败，请重试");
    }
}
