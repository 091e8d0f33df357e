/*
 * Handles the reply to a quotes barrage request for GroundVideoFragment by writing a summary line
 * into the fragment's barrageToggleText. completedResponse casts the reply and hands it to
 * showQuotesBarrage. failedResponse instead hides the toggle text and barrage view and shows
 * barrageContainer. Each method that calls PatchProxy first asks whether a replacement body is
 * registered on changeQuickRedirect; if one is, it returns without running its own code.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

import org.apache.http.Header;

public class GroundVideoFragment$7 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$7(GroundVideoFragment groundVideoFragment) {
        this.fragment = groundVideoFragment;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the request was built to return a QuotesBarrageResponse; any other
        // response type throws ClassCastException here.
        showQuotesBarrage(request, (UserInfoApi.QuotesBarrageResponse) response);
    }

    public void showQuotesBarrage(IAPIRequest request, UserInfoApi.QuotesBarrageResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10096, new Class[]{IAPIRequest.class, UserInfoApi.QuotesBarrageResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null result the label keeps whatever text it already had.
        if (response.result != null) {
            StringBuilder sb = new StringBuilder();
            if (response.show_text != null && !TextUtils.isEmpty(response.show_text)) {
                sb.append(response.show_text);
            }
            // The comma goes in only when show_text was added. For example, show_text "A" and
            // contact_text "B" give "A,B", "B" alone gives "B", and neither gives an empty label.
            if (response.contact_text != null && !TextUtils.isEmpty(response.contact_text)) {
                if (sb.length() > 0) {
                    sb.append(",");
                    sb.append(response.contact_text);
                } else {
                    sb.append(response.contact_text);
                }
            }
            this.fragment.barrageToggleText.setText(sb.toString());
        }
    }

    @Override
    public void failedResponse(int statusCode, String rawResponse, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), rawResponse, headers}, this, changeQuickRedirect, false, 10097, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, rawResponse, headers);
        // 8 and 0 are View.GONE and View.VISIBLE, so on failure the barrage widgets disappear and
        // the container is shown in their place.
        this.fragment.barrageToggleText.setVisibility(8);
        this.fragment.barrageView.setVisibility(8);
        this.fragment.barrageContainer.setVisibility(0);
    }
}
