/*
 * Handles the result of the comment praise request that the click listener GossipItemCommentView$2
 * sends. completedResponse casts the generic response to the praise response type and passes it to
 * onPraiseResponse. That method then updates the listener's comment entity and the praise icon and
 * count views of the enclosing row, all through the listener's fields.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;

public class GossipItemCommentView$2$1 extends APICallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener that sent the request; it gives access to the comment entity and to the row's
     * views.
     */
    final GossipItemCommentView$2 outerClick;

    GossipItemCommentView$2$1(GossipItemCommentView$2 click) {
        outerClick = click;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the response is a GetGossipCommentPraiseResponse; any other type throws
        // ClassCastException here.
        onPraiseResponse(request, (UserInfoApi.GetGossipCommentPraiseResponse) response);
    }

    /**
     * 回调函数,请求结束时调用
     */
    public void onPraiseResponse(IAPIRequest request, UserInfoApi.GetGossipCommentPraiseResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 15645, new Class[]{IAPIRequest.class, UserInfoApi.GetGossipCommentPraiseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The row updates only on success and only when the bound entity was unpraised. The entity
        // is marked praised and its count raised, so a count of 4 shows "5" once.
        if (!response.isStatusError() && outerClick.entity.is_praise == 0) {
            // Once is_praise is 1, a later successful response for the same entity leaves the row
            // unchanged.
            outerClick.entity.is_praise = 1;
            outerClick.entity.praise_count++;
            outerClick.outerView.praiseIcon.setVisibility(View.VISIBLE);
            // The icon is made visible and switched to another drawable resource.
            outerClick.outerView.praiseIcon.setBackgroundResource(2131232795);
            outerClick.outerView.praiseCountView.setVisibility(View.VISIBLE);
            // Appending an empty string turns the count into its decimal text.
            outerClick.outerView.praiseCountView.setText(outerClick.entity.praise_count + "");
        }
    }
}
