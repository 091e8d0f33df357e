/*
 * Callback for the coin config request: it stores the response on the activity so the action list
 * adapter can read it, refreshes the list, and shows or hides the right title button based on
 * ad_content. A failed call, an error status or a missing payload clears the stored config and
 * finishes the activity, so the screen never stays open without config.
 */
package com.cyrotec.app.mass.pay.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class TCoinBalanceActivity$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TCoinBalanceActivity activity;

    TCoinBalanceActivity$2(TCoinBalanceActivity baseAdapter) {
        super();
        activity = baseAdapter;
    }


    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse iapiResponse) {
        handleConfig(request, (AccountDetailsApi.TCoinConfigResponse) iapiResponse);
    }

    public void handleConfig(IAPIRequest request, AccountDetailsApi.TCoinConfigResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 3116,
                new Class[]{IAPIRequest.class, AccountDetailsApi.TCoinConfigResponse.class}, void.class).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        // Stored before the check; on error it is reset to null just below, which leaves the
        // adapter counting zero actions.
        activity.configResponse = response;
        if (response.isStatusError() || response.payload == null) {
            activity.configResponse = null;
            activity.finish();
            return;
        }
        // The refresh runs after configResponse is set, so getCount and getView see the new
        // actions.
        activity.adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(response.payload.ad_content)) {
            activity.getRightBtn().setVisibility(View.VISIBLE);
            activity.getRightBtn().setText(response.payload.ad_content);
            activity.getRightBtn().setOnClickListener(new TCoinBalanceActivity$2$1(this));
        } else {
            // Hiding it keeps a button from an earlier config from staying visible when the new
            // one has no ad text.
            activity.getRightBtn().setVisibility(View.GONE);
        }

    }

    @Override
    public void failedResponse(int code, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg, headers}, this, changeQuickRedirect, false, 3117,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        super.failedResponse(code, msg, headers);
        // Cleared as in the error-status path, so the adapter reports an empty list.
        activity.configResponse = null;
        activity.dismissProgressDialog();
        ToastUtil.show("服务暂不可用");
        activity.finish();
    }
}
