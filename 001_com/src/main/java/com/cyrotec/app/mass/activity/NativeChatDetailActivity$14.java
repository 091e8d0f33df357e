/*
 * Applies the peer check response to the chat screen. The response status sets isFoucesed and the
 * right button's label. call_info decides whether the contact icon and its divider are shown.
 * result supplies the remark and description, which are copied into the cached conversation and
 * saved through the conversation store. Non-empty remark and description then fill the alias,
 * title and description views. Last, the right button gets its click handler.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import org.apache.http.Header;

class NativeChatDetailActivity$14 extends APICallback {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$14(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        this.this$0.dismissProgressDialog();
        UserInfoApi.CheckCollectSupplyShopResponse fetcherResponse = (UserInfoApi.CheckCollectSupplyShopResponse) response;
        // A status error is read as the not-followed state, not as a failure; the rest of the
        // method still runs on the cast response.
        if (response.isStatusError()) {
            this.this$0.isFoucesed = false;
            this.this$0.getRightBtn().setText(R.string.add_foucs);
        } else {
            this.this$0.isFoucesed = true;
            this.this$0.getRightBtn().setText(R.string.foucsed);
        }
        // 0 is View.VISIBLE and 8 is View.GONE; the divider is shown and hidden together with the
        // icon.
        if (fetcherResponse.call_info != null) {
            this.this$0.iv_contact.setVisibility(0);
            this.this$0.findViewById(R.id.iv_divider).setVisibility(0);
            this.this$0.iv_contact.setOnClickListener(new NativeChatDetailActivity$14$1(this, fetcherResponse));
        } else {
            this.this$0.iv_contact.setVisibility(8);
            this.this$0.findViewById(R.id.iv_divider).setVisibility(8);
        }
        // A null result keeps the remark and description the activity already holds.
        if (fetcherResponse.result != null) {
            this.this$0.remarks = fetcherResponse.result.remark;
            this.this$0.discription = fetcherResponse.result.depiction;
            // The conversation is looked up afresh on each call; if the manager has none for this
            // dialog, nothing is saved.
            if (YmtChatManager.getInstance().getConversation(this.this$0.dialog_id) != null) {
                YmtChatManager.getInstance().getConversation(this.this$0.dialog_id).setRemark(this.this$0.remarks);
                YmtChatManager.getInstance().getConversation(this.this$0.dialog_id).setDescription(this.this$0.discription);
                ImplFactory.getImpl(IConversionOp.class).insertConversion(YmtChatManager.getInstance().getConversation(this.this$0.dialog_id));
            }
        }
        // Empty values leave the current alias, title and description texts unchanged, so an empty
        // remark from the server does not clear the title.
        if (!TextUtils.isEmpty(this.this$0.remarks)) {
            this.this$0.tv_alias.setText(this.this$0.remarks);
            this.this$0.setTitleText(this.this$0.remarks);
        }
        if (!TextUtils.isEmpty(this.this$0.discription)) {
            this.this$0.tv_description.setText(this.this$0.discription);
        }
        // The handler is set on every completed response, whatever its status.
        this.this$0.getRightBtn().setOnClickListener(new NativeChatDetailActivity$14$2(this));
    }

    public void failedResponse(int statusCode, String errorBody, Header[] headers) {
        // On a failed request only the progress dialog closes; the button label and the contact
        // icon stay as they were.
        super.failedResponse(statusCode, errorBody, headers);
        this.this$0.dismissProgressDialog();
    }
}
