package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;

/**
 * Saves the quick-reply phrases. On a status error the previously stored list stays.
 */
class YmtChatManager$7 extends APICallback {
    final YmtChatManager this$0;

    YmtChatManager$7(YmtChatManager this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if(!(response.isStatusError())){
            NativeChatApi.QuickMessageListResponse rn = (NativeChatApi.QuickMessageListResponse)response;
            YMTApp.getApp().getAppPrefs().setChatQuickMessage(rn.res);
        }
    }
}
