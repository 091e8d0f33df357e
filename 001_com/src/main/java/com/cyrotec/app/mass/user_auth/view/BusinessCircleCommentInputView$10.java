/*
 * Handles the reply to the add-praise request. It first dismisses the hosting activity's progress
 * dialog. Then, for an add-praise request with a non-null response, it swaps the praise icon image
 * and reports the outcome to praiseSuccessListener. On a success status it also shows a "+1赞"
 * toast. The view's context must be a YmtPluginActivity, or the cast fails.
 */
package com.cyrotec.app.mass.user_auth.view;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BusinessCircleCommentInputView$10 extends APICallback<UserInfoApi.BusinessCircleAddPraiseResponse> {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$10(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
        ((YmtPluginActivity)this.view.getContext()).dismissProgressDialog();
        // The dialog is already dismissed at this point, so it closes even when the request type
        // differs or the response is null.
        if (((request instanceof UserInfoApi.BusinessCircleAddPraiseRequest)) && (response != null)) {
            // The icon is swapped whether or not the status is an error.
            this.view.praiseIcon.setImageResource(2131232224);
            // The listener receives true only when the response status is not an error.
            if (this.view.praiseSuccessListener != null)
                this.view.praiseSuccessListener.onAddPraiseResult(!response.isStatusError());
            if (!response.isStatusError())
                ToastUtil.showInCenter("+1赞");
        }
    }
}
