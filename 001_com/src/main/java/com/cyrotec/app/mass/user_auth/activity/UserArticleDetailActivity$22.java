/*
 * Handles the server reply to a praise request on the article detail screen. completedResponse
 * casts the generic response to the praise response type and hands it to handlePraiseResponse,
 * which closes the progress dialog, shows the praise icon as selected, marks the comment input
 * view as praised and swaps the chat icon. The count label changes only for a praise request whose
 * reply exists and has no status error.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.cyrotec.app.mass.user_auth.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

public class UserArticleDetailActivity$22 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$22(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        handlePraiseResponse(iapirequest, (UserInfoApi.BusinessCircleAddPraiseResponse) iapiresponse);
    }

    public void handlePraiseResponse(IAPIRequest iapirequest, UserInfoApi.BusinessCircleAddPraiseResponse businesscircleaddpraiseresponse) {
        // When a patch is registered for this method, the proxy reports it as supported and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{iapirequest, businesscircleaddpraiseresponse}, this, changeQuickRedirect, false, 8977, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleAddPraiseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        activity.callText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_support_selected, 0, 0, 0);
        activity.commentInputView.setPraiseStatus(true);
        activity.chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_home_page, 0, 0, 0);
        if ((iapirequest instanceof UserInfoApi.BusinessCircleAddPraiseRequest) && businesscircleaddpraiseresponse != null && !businesscircleaddpraiseresponse.isStatusError() && activity.supportCountText != null) {
            // The label shows the stored count plus one: with supportCount 4 it reads 5 followed
            // by the text for people finding it useful. supportCount itself is left unchanged.
            activity.supportCountText.setText((activity.supportCount + 1) + "人认为有用");
        }
    }
}
