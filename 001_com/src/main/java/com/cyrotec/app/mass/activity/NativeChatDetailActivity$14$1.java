/*
 * Click handler for the contact icon. It is attached only when the check response carries call
 * info. It records a tracking event with both user ids, then hands the call details to the call
 * transfer manager.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.manager.CallTransferManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;

class NativeChatDetailActivity$14$1 implements View.OnClickListener {
    final NativeChatDetailActivity$14 this$1;
    final UserInfoApi.CheckCollectSupplyShopResponse val$response;

    NativeChatDetailActivity$14$1(NativeChatDetailActivity$14 this$1, UserInfoApi.CheckCollectSupplyShopResponse checkCollectSupplyShopResponse) {
        this.this$1 = this$1;
        this.val$response = checkCollectSupplyShopResponse;
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each uid is appended to an empty string to pass it as text; the current user's uid comes
        // before the peer's.
        StatServiceUtil.trackEventV5("call_from_chat_detail", "", "", UserInfoManager.getInstance().getUid() + "", this.this$1.this$0.peer_uid + "");
        CallTransferManager manager = CallTransferManager.getInstance();
        // The peer uid is passed twice, once as text and once as its own value, together with
        // source, handle type and phone from the response.
        manager.setCallInfo(this.val$response.call_info.source, this.this$1.this$0.peer_uid + "", this.this$1.this$0.peer_uid, this.val$response.call_info.handle_type, this.val$response.call_info.phone);
        // setCallInfo runs before handleCallInfo, which receives the activity and the same call
        // info object.
        manager.handleCallInfo(this.this$1.this$0, this.val$response.call_info, null);
    }
}
