/*
 * Handles the server reply to cancelling a praise. completedResponse casts the reply to the same
 * praise response type used for adding a praise and passes it to handleCancelPraiseResponse. That
 * method closes the progress dialog, restores the plain chat and unselected praise icons, and
 * marks the comment input view as not praised.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.cyrotec.app.mass.user_auth.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.UserInfoApi;

public class UserArticleDetailActivity$23 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$23(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse iapiresponse) {
        // Cancel replies use the add-praise response type, so a reply of any other type makes this
        // cast throw ClassCastException.
        handleCancelPraiseResponse(iapirequest, (UserInfoApi.BusinessCircleAddPraiseResponse) iapiresponse);
    }

    public void handleCancelPraiseResponse(IAPIRequest iapirequest, UserInfoApi.BusinessCircleAddPraiseResponse businesscircleaddpraiseresponse) {
        // A registered patch replaces the body; the UI reset below then does not run.
        if (PatchProxy.proxy(new Object[]{iapirequest, businesscircleaddpraiseresponse}, this, changeQuickRedirect, false, 8978, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleAddPraiseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed and the icons are reset without checking the response, so the
        // view shows "not praised" even if the reply carries an error.
        activity.dismissProgressDialog();
        activity.chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat, 0, 0, 0);
        activity.callText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_support_unselected, 0, 0, 0);
        activity.commentInputView.setPraiseStatus(false);
        if ((iapirequest instanceof UserInfoApi.BusinessCircleAddPraiseRequest) && businesscircleaddpraiseresponse != null && businesscircleaddpraiseresponse.isStatusError()) {
        }
    }
}
