/*
 * Fills PswFreeListActivity's agreement list from the list response. The activity's entities list
 * is shared with its adapter: this callback replaces the list's contents, notifies the adapter,
 * and swaps in the empty view when nothing is left. Failures hide the progress dialog and show a
 * toast without touching the list.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class PswFreeListCallback extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final PswFreeListActivity activity;

    PswFreeListCallback(PswFreeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleListResponse(request, (PayPswApi.PswFreeListResponse) response);
    }

    public void handleListResponse(IAPIRequest request, PayPswApi.PswFreeListResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2914,
                new Class[]{IAPIRequest.class, PayPswApi.PswFreeListResponse.class}, void.class).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        // An error status or missing data leaves the previous entries and both views untouched.
        if (!response.isStatusError() && response.data != null) {
            activity.entities.clear();
            // Clearing first makes a reload replace the entries rather than append to them. Null
            // agreements leave the list empty: three agreements give size 3, while null gives size
            // 0.
            if (response.data.agreements != null) {
                activity.entities.addAll(response.data.agreements);
            }
            activity.adapter.notifyDataSetChanged();
            // Only the empty case changes visibility; a non-empty result leaves both views as they
            // were.
            if (activity.entities.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{statusCode, content, headers}, this, changeQuickRedirect, false, 2915,
                new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
            return;
        }
        super.failedResponse(statusCode, content, headers);
        activity.dismissProgressDialog();
        ToastUtil.show("服务暂不可用");
    }
}
