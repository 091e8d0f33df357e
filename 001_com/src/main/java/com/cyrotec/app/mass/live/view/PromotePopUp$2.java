/*
 * Sends a promote request on click and, once a response arrives, shows a toast and sets the popup
 * to GONE. onClick starts the request, and its result reaches onInviteSuccess on the main thread.
 * The error handler is empty, so a failed request leaves the popup visible and shows no message.
 * Both methods first offer the call to a Robust patch and skip their own body if the patch
 * supports it.
 */
package com.cyrotec.app.mass.live.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

public class PromotePopUp$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PromotePopUp popUp;

    PromotePopUp$2(PromotePopUp promotePopUp) {
        this.popUp = promotePopUp;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2203, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/live/view/PromotePopUp$2");
            // observeOn puts the callback on the main thread, which the toast and setVisibility
            // need. A handler for each emitted response and an error handler are passed to subscribe.
            RxAPIFactory.getRxAPI(this).fetch(new LiveApi.PromoteSendRequest()).observeOn(AndroidSchedulers.mainThread()).subscribe(ymtResponse -> onInviteSuccess(ymtResponse), throwable -> { });
            // The response handler is posted to the main thread, so it runs after this NBS bracket
            // has closed rather than inside it.
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Runs once per emitted response without inspecting it, so any delivered response is treated
     * as a successful invite.
     */
    private void onInviteSuccess(YmtResponse ymtResponse) {
        if (!PatchProxy.proxy(new Object[]{ymtResponse}, this, changeQuickRedirect, false, 2204, new Class[]{YmtResponse.class}, Void.TYPE).isSupported) {
            ToastUtil.show("邀请成功");
            this.popUp.setVisibility(8);
        }
    }
}
