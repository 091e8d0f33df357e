/*
 * Callback for a supplies-list request made by the live publisher screen. On success it closes the
 * progress dialog and hands every supply flagged is_stick to an activity method, in list order. On
 * failure it shows a fixed retry-later toast and also closes the dialog, so both paths dismiss the
 * activity's progress dialog.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.SupplyInfoEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class LivePublisherActivity$24 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;

    LivePublisherActivity$24(LivePublisherActivity livePublisherActivity) {
        this.activity = livePublisherActivity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the request returns a LiveSuppliesListResponse; any other response type
        // throws ClassCastException here.
        handleStickySupplies(iAPIRequest, (LiveApi.LiveSuppliesListResponse) iAPIResponse);
    }

    public void handleStickySupplies(IAPIRequest iAPIRequest, LiveApi.LiveSuppliesListResponse liveSuppliesListResponse) {
        // If a Robust hot patch is installed for this method, the patch runs instead and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, liveSuppliesListResponse}, this, changeQuickRedirect, false, 1857, new Class[]{IAPIRequest.class, LiveApi.LiveSuppliesListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissed before the status check, so the dialog closes even when the response is an
        // error or carries no data.
        this.activity.dismissProgressDialog();
        if (liveSuppliesListResponse.isStatusError() || liveSuppliesListResponse.data == null) {
            return;
        }
        // Each stuck entry is forwarded, so one response can pass several; entries without
        // is_stick are ignored.
        for (SupplyInfoEntity supplyInfoEntity : liveSuppliesListResponse.data) {
            if (supplyInfoEntity.is_stick) {
                LivePublisherActivity.access$12100(this.activity, supplyInfoEntity);
            }
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 1858, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first, then the toast, then the dialog is dismissed.
        super.failedResponse(i, str, headerArr);
        ToastUtil.show("服务暂不可用,请稍后重试");
        this.activity.dismissProgressDialog();
    }
}
