/*
 * Handles the parser response for a recognised voice query. A parsed string fills the search bar
 * and starts a search tagged with a voice channel. An error or an empty parse shows the voice
 * error instead. In both cases the voice popup, when present, is sent the original query. A
 * network failure only dismisses the dialog and shows a centered toast, and leaves the popup
 * untouched.
 */
package com.cyrotec.app.mass.search.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public class CommonSearchActivity$6 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;
    final String voiceQuery;

    CommonSearchActivity$6(CommonSearchActivity commonSearchActivity, String str) {
        this.activity = commonSearchActivity;
        this.voiceQuery = str;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleQueryParserResponse(request, (SearchApi.SearchQueryParserResponse) response);
    }

    public void handleQueryParserResponse(IAPIRequest request, SearchApi.SearchQueryParserResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4983, new Class[]{IAPIRequest.class, SearchApi.SearchQueryParserResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty parser result counts as a failure, the same as an error status.
        if (response.isStatusError() || TextUtils.isEmpty(response.parser)) {
            this.activity.showVoiceError();
            if (this.activity.voicePopup != null) {
                // This differs from the success call below only in its third argument, "-1" here
                // versus "1".
                this.activity.voicePopup.upVoiceMsg(this.voiceQuery, "1", "-1", "100");
            }
        } else {
            this.activity.searchBar.setText(response.parser);
            // The search uses the parsed string, not the raw voiceQuery. The second argument is a
            // JSON string carrying the st_channel tag.
            this.activity.doSearch(response.parser, "{\"st_channel\": \"行情搜索_语音\"}");
            if (this.activity.voicePopup != null) {
                this.activity.voicePopup.upVoiceMsg(this.voiceQuery, "1", "1", "100");
            }
            StatServiceUtil.trackEventWithValidation("market_main", "function", "child_ifly_effeffect_1");
        }
        // This runs after either branch, so the dialog closes whether or not parsing succeeded.
        this.activity.dismissProgressDialog();
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 4984, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, msg, headers);
        this.activity.dismissProgressDialog();
        CustomToast.showCustomInCenter("当前网络较差，请稍后重试");
    }
}
