/*
 * Handles the result of an add request made for a FeedDetailTopView. A status error or a failed
 * request shows a centered retry toast, while success shows a confirmation toast and hides the
 * view's add button. completedResponse casts the generic response to YmtResponse and passes it to
 * onAddUserResponse. Each handler first offers the call to PatchProxy and returns early when a
 * patch takes it over.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

public class FeedDetailTopView$1 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedDetailTopView topView;

    FeedDetailTopView$1(FeedDetailTopView feedDetailTopView) {
        this.topView = feedDetailTopView;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        // The cast assumes the API layer delivers a YmtResponse here. Any other IAPIResponse type
        // throws ClassCastException.
        onAddUserResponse(iAPIRequest, (YmtResponse) iAPIResponse);
    }

    public void onAddUserResponse(IAPIRequest iAPIRequest, YmtResponse ymtResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, ymtResponse}, this, changeQuickRedirect, false, 15533, new Class[]{IAPIRequest.class, YmtResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ymtResponse.isStatusError()) {
            ToastUtil.showInCenter("添加失败,请您稍后重试");
            return;
        }

        ToastUtil.showInCenter("已加他为货源");
        // The add button may be unset, so it is hidden only when present.
        if (this.topView.addButton != null) {
            this.topView.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void failedResponse(int i, String str, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headers}, this, changeQuickRedirect, false, 15534, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass handler runs first so its default failure handling is kept.
        super.failedResponse(i, str, headers);
        ToastUtil.showInCenter("添加失败,请您稍后重试");
    }
}
