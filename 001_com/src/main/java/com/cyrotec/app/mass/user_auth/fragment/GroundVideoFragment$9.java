/*
 * Handles the quotes barrage reply for GroundVideoFragment, using supplyItem.show_barrage to
 * decide whether to play scrolling barrage items, fill the summary label, or both. Playback is
 * handed to GroundVideoFragment$9$1, which the danmaku view calls back once prepare has finished.
 * On failure the same widgets as in GroundVideoFragment$7 are hidden and the container is shown.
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

public class GroundVideoFragment$9 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$9(GroundVideoFragment groundVideoFragment) {
        this.fragment = groundVideoFragment;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        showBarrage(request, (UserInfoApi.QuotesBarrageResponse) response);
    }

    public void showBarrage(IAPIRequest request, UserInfoApi.QuotesBarrageResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10100, new Class[]{IAPIRequest.class, UserInfoApi.QuotesBarrageResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // supplyItem is read without a null check, so it must be set before this reply arrives. A
        // show_barrage of 1 or 3 starts playback; any other value, or a null result, hides
        // barrageView and shows barrageContainer.
        if (response.result != null && (this.fragment.supplyItem.show_barrage == 1 || this.fragment.supplyItem.show_barrage == 3)) {
            // The callback is installed before prepare so that its prepared() event can reach the
            // fragment's startBarrage.
            this.fragment.danmakuView.setCallback(new GroundVideoFragment$9$1(this, response));
            this.fragment.danmakuView.prepare(this.fragment.danmakuParser, this.fragment.danmakuContext);
        } else {
            this.fragment.barrageView.setVisibility(8);
            this.fragment.barrageContainer.setVisibility(0);
        }

        // The label is filled for show_barrage 1 or 2. So 1 gives playback and label, 2 gives the
        // label with the barrage view hidden, and 3 gives playback while leaving the label
        // untouched.
        if (response.result != null && (this.fragment.supplyItem.show_barrage == 1 || this.fragment.supplyItem.show_barrage == 2)) {
            StringBuilder sb = new StringBuilder();
            if (response.show_text != null && !TextUtils.isEmpty(response.show_text)) {
                sb.append(response.show_text);
            }
            // contact_text is joined after show_text with a comma, as in "A,B"; if only one of
            // them is present it stands alone.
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
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), rawResponse, headers}, this, changeQuickRedirect, false, 10101, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, rawResponse, headers);
        this.fragment.barrageToggleText.setVisibility(8);
        this.fragment.barrageView.setVisibility(8);
        this.fragment.barrageContainer.setVisibility(0);
    }
}
