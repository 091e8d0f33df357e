package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;

class NativeChatDetailActivity$15 extends APICallback {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$15(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * A completed response without a status error toggles isFoucesed and relabels the right button
     * to the new state.
     */
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.this$0.dismissProgressDialog();
        if (response == null || response.isStatusError()) {
            return;
        }
        this.this$0.isFoucesed = !this.this$0.isFoucesed;
        if (this.this$0.isFoucesed) {
            this.this$0.getRightBtn().setText("已关注");
        } else {
            this.this$0.getRightBtn().setText("加关注");
        }
    }
}
