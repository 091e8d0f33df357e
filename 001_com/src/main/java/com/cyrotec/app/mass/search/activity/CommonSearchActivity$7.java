/*
 * Fetches the search configuration that voice input uses. On success it stores title and sub_title
 * as the voice hint and example texts, then starts voice input. An error status stores nothing and
 * does not start voice input. A network failure still starts voice input, using whatever texts
 * were already set. The progress dialog closes in every case.
 */
package com.cyrotec.app.mass.search.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.api.SearchApi;

import org.apache.http.Header;

public class CommonSearchActivity$7 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;

    CommonSearchActivity$7(CommonSearchActivity commonSearchActivity) {
        this.activity = commonSearchActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleSearchConfigResponse(request, (SearchApi.SearchConfigResponse) response);
    }

    public void handleSearchConfigResponse(IAPIRequest request, SearchApi.SearchConfigResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4985, new Class[]{IAPIRequest.class, SearchApi.SearchConfigResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!response.isStatusError()) {
            this.activity.voiceHintText = response.title;
            this.activity.voiceExampleText = response.sub_title;
            // The texts are assigned before startVoiceInput, so it sees the new values.
            this.activity.startVoiceInput();
        }
        this.activity.dismissProgressDialog();
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 4986, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, msg, headers);
        // Unlike an error status, a transport failure still opens voice input.
        this.activity.startVoiceInput();
        this.activity.dismissProgressDialog();
    }
}
