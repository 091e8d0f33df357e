/*
 * Handles the hot-search response for the activity's hot-word panel. It always dismisses the
 * progress dialog first. It hides the panel on any error or empty result; otherwise it shows or
 * hides the panel by search type and input, then hands the words to the activity. Success and
 * failure both end by replaying any non-blank typed text through onInputChanged, so text entered
 * while the request ran is processed after the panel state is settled.
 */
package com.cyrotec.app.mass.search.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.SearchApi;

import org.apache.http.Header;

public class CommonSearchActivity$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;

    CommonSearchActivity$5(CommonSearchActivity commonSearchActivity) {
        this.activity = commonSearchActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleHotSearchResponse(request, (SearchApi.HotSearchResponse) response);
    }

    public void handleHotSearchResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4981, new Class[]{IAPIRequest.class, SearchApi.HotSearchResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.dismissProgressDialog();
        if (response == null || response.isStatusError() || response.getResult() == null || response.getResult().size() == 0) {
            this.activity.hotWordsPanel.setVisibility(8);
        } else {
            // The panel stays hidden only when all of these hold: searchType and searchInput
            // exist, the trimmed input is non-blank, and the type is search_type_go_supply. For
            // example, typing "  tea " in a go_supply search hides it, while an empty box shows
            // it.
            if (this.activity.searchType == null || this.activity.searchInput == null || TextUtils.isEmpty(this.activity.searchInput.getText().toString().trim()) || !this.activity.searchType.equals("search_type_go_supply")) {
                this.activity.hotWordsPanel.setVisibility(0);
            } else {
                this.activity.hotWordsPanel.setVisibility(8);
            }
            // This runs in both visibility cases, so the words reach the activity even while the
            // panel is hidden.
            CommonSearchActivity.access$12000(this.activity, response.getResult());
        }
        // The text is trimmed before both the blank check and the call, so whitespace-only input
        // triggers nothing.
        if (this.activity.searchInput != null && !TextUtils.isEmpty(this.activity.searchInput.getText().toString().trim())) {
            this.activity.onInputChanged(this.activity.searchInput.getText().toString().trim());
        }
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 4982, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, msg, headers);
        this.activity.dismissProgressDialog();
        // On failure the panel is hidden without looking at the search type.
        this.activity.hotWordsPanel.setVisibility(8);
        if (this.activity.searchInput != null && !TextUtils.isEmpty(this.activity.searchInput.getText().toString().trim())) {
            this.activity.onInputChanged(this.activity.searchInput.getText().toString().trim());
        }
    }
}
