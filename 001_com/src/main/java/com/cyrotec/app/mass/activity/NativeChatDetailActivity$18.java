/*
 * Handles the response to adding a quick message. On success, a non-null res replaces the quick
 * messages saved in preferences. The input box is then cleared and the list is rebuilt through
 * refreshQuickMessages. Finally the screen switches from the add form back to the list. A response
 * with a status error changes nothing except closing the progress dialog.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

import org.apache.http.Header;

class NativeChatDetailActivity$18 extends APICallback {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$18(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.this$0.dismissProgressDialog();
        if (!response.isStatusError()) {
            NativeChatApi.QuickMessageAddResponse quickMessageAddResponse = (NativeChatApi.QuickMessageAddResponse) response;
            if (quickMessageAddResponse.res != null) {
                // A null res keeps the stored list unchanged, yet the form still closes and the
                // list is refreshed.
                YMTApp.getApp().getAppPrefs().setChatQuickMessage(quickMessageAddResponse.res);
            }
            this.this$0.et_quick_message.setText("");
            this.this$0.refreshQuickMessages();
            // Visibility 0 shows the list and 8 hides the add form.
            this.this$0.rl_quick_message.setVisibility(0);
            this.this$0.rl_add_quick_message.setVisibility(8);
        }
    }

    public void failedResponse(int statusCode, String errorBody, Header[] headers) {
        super.failedResponse(statusCode, errorBody, headers);
        // A failed request only closes the progress dialog; the add form and its text stay in
        // place.
        this.this$0.dismissProgressDialog();
    }
}
