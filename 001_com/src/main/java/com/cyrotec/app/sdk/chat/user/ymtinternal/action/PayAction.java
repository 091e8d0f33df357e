/*
 * Opens the chat order screen for the peer after asking the server whether a message can be sent
 * to them. execute2 records stats, shows progress and fetches MsgCanSendRequest, bound to the
 * current page. Both callbacks dismiss the progress. A valid reply and a failed request both lead
 * to notifyActionStart and order step one, while a null or error-status reply stops the flow.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.stat.StatServiceUtil;

import org.apache.http.Header;

public class PayAction extends BaseAction {
    /**
     * The order screen is started with this request code.
     */
    private static final int ORDER_REQUEST_CODE = 8;

    public PayAction(ChatToolsEntity.Tools mTools) {
        super(mTools);
    }

    @Override
    public void execute2() {
        StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "seller_create_order", "", "");
        StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "付款单点击");
        showProgress();
        API.fetchInPage(new NativeChatUserApi.MsgCanSendRequest(getPeerUid(), getChatRole(), 9), new APICallback<NativeChatUserApi.MsgCanSendResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.MsgCanSendResponse response) {
                PayAction.this.dismissProgress();
                // A null or error-status reply ends the flow without opening the order screen. A
                // failed request, by contrast, still opens it below.
                if (response == null || response.isStatusError()) {
                    return;
                }
                PayAction.this.notifyActionStart();
                PluginWorkHelper.goChatOrderStep1ForResult(String.valueOf(PayAction.this.getPeerUid()), ORDER_REQUEST_CODE);
            }

            @Override
            public void failedResponse(int errorCode, String content, Header[] headers) {
                // Keeps the base callback's failure handling before the order screen is opened
                // anyway.
                super.failedResponse(errorCode, content, headers);
                PayAction.this.dismissProgress();
                PayAction.this.notifyActionStart();
                PluginWorkHelper.goChatOrderStep1ForResult(String.valueOf(PayAction.this.getPeerUid()), ORDER_REQUEST_CODE);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());

    }
}
