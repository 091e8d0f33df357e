/*
 * Handles a reserve click for a grid item: it shows a progress dialog, sends a collect request for
 * the entity id and handles the reply on the main thread. A successful reply disables the holder's
 * reserve button, relabels it and marks the entity collected. A null reply, an error status or a
 * thrown error instead dismisses the dialog and shows a centered toast.
 */
package com.cyrotec.app.mass.user_auth.adapter;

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

public class LiveGridAdapter$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveGridAdapter adapter;
    final UserBusinessCircleEntity entity;
    final LiveGridAdapter.LiveViewHolder holder;

    LiveGridAdapter$3(LiveGridAdapter adapter, UserBusinessCircleEntity entity, LiveGridAdapter.LiveViewHolder holder) {
        this.adapter = adapter;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9613, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$3");
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        // The request carries entity.id parsed to a long. observeOn moves both callbacks to the
        // main thread so they can touch views and dialogs.
        Observable observable = RxAPIFactory.getRxAPI(BaseYMTApp.getApp().getApiContext())
                .fetch(new UserInfoApi.LiveCollectRequest(Long.parseLong(this.entity.id)))
                .observeOn(AndroidSchedulers.mainThread());
        // These are copied to locals so the lambdas capture fixed values. The static callbacks
        // receive them as arguments rather than reading fields.
        LiveGridAdapter.LiveViewHolder holder = this.holder;
        UserBusinessCircleEntity entity = this.entity;
        observable.subscribe((Action1<UserInfoApi.LiveCollectResponse>) response -> onCollectResult(holder, entity, response),
                (Action1<Throwable>) throwable -> onCollectError(throwable));
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onCollectResult(LiveGridAdapter.LiveViewHolder holder, UserBusinessCircleEntity entity,
            UserInfoApi.LiveCollectResponse response) {
        if (PatchProxy.proxy(new Object[]{holder, entity, response}, null, changeQuickRedirect, true, 9615,
                new Class[]{LiveGridAdapter.LiveViewHolder.class, UserBusinessCircleEntity.class,
                UserInfoApi.LiveCollectResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        // A missing reply and an error status both count as failure. The dialog is dismissed
        // before this check, so it closes on every outcome, as it also does in onCollectError.
        if (response == null || response.isStatusError()) {
            ToastUtil.showInCenter("预约失败，请重试");
            return;
        }
        holder.reserveButton.setEnabled(false);
        holder.reserveButton.setText("已预约");
        // The entity flag is set along with the button, so the data model matches what the row
        // shows.
        entity.collected = true;
    }

    private static void onCollectError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 9614, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissDialog();
        ToastUtil.showInCenter("预约失败，请重试");
    }
}
