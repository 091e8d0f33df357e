/*
 * API callback for the check of whether the supply shop is collected. A completed response is cast
 * and passed to onCheckCollectResponse, which dismisses the progress dialog. It then shows the
 * follow button for an error status and hides it otherwise. A failed request runs the base
 * handling and dismisses the dialog.
 */
package com.cyrotec.app.mass.live.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.live.api.LiveApi;

import org.apache.http.Header;

public class LivePlayerActivity$29 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    LivePlayerActivity$29(LivePlayerActivity livePlayerActivity) {
        this.activity = livePlayerActivity;
    }

    final LivePlayerActivity activity;

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse response) {
        // The cast assumes the request returns CheckCollectSupplyShopResponse; any other response
        // type throws ClassCastException here.
        onCheckCollectResponse(iAPIRequest, (LiveApi.CheckCollectSupplyShopResponse) response);
    }

    public void onCheckCollectResponse(IAPIRequest iAPIRequest, LiveApi.CheckCollectSupplyShopResponse response) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, response}, this, changeQuickRedirect, false, 1756, new Class[]{IAPIRequest.class, LiveApi.CheckCollectSupplyShopResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        // An error status makes the button visible, gives it the follow label and makes it
        // clickable. Any other status hides it.
        if (response.isStatusError()) {
            activity.addContactText.setVisibility(View.VISIBLE);
            activity.addContactText.setText("关注");
            activity.addContactText.setEnabled(true);
        } else {
            activity.addContactText.setVisibility(View.GONE);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 1757, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first and the dialog is dismissed afterwards. addContactText keeps
        // its current state on failure.
        super.failedResponse(statusCode, content, headers);
        activity.dismissProgressDialog();
    }
}
