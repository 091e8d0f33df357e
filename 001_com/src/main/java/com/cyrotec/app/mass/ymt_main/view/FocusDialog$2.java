package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class FocusDialog$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FocusDialog dialog;

    FocusDialog$2(final FocusDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void completedResponse(final IAPIRequest iapiRequest, final IAPIResponse iapiResponse) {
        // The cast assumes a YmtResponse, so any other response type throws ClassCastException
        // before handleResponse runs.
        this.handleResponse(iapiRequest, (YmtResponse)iapiResponse);
    }

    public void handleResponse(final IAPIRequest iapiRequest, final YmtResponse ymtResponse) {
        if (PatchProxy.proxy(new Object[]{iapiRequest, ymtResponse}, this, com.cyrotec.app.mass.ymt_main.view.FocusDialog$2.changeQuickRedirect, false, 15604, new Class[] { IAPIRequest.class, YmtResponse.class }, Void.TYPE).isSupported) {
            return;
        }
        if (!ymtResponse.isStatusError()) {
            // A null or empty successMessage falls back to the built-in default text.
            ToastUtil.showToast(this.dialog.context, !TextUtils.isEmpty(this.dialog.successMessage) ? this.dialog.successMessage : "\u5173\u6ce8\u6210\u529f", 1);
        }
    }
}
