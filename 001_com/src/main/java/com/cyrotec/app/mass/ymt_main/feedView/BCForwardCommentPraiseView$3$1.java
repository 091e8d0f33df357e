/*
 * Receives the result of the praise request sent by BCForwardCommentPraiseView$3 and, on success,
 * updates the entity and the owner view through that listener's fields. completedResponse casts
 * the response and forwards it to handlePraiseResponse. That method first dismisses the progress
 * dialog opened before the request. It then marks the entity praised, switches to the praised
 * drawable and gray text, shows a toast and raises the count.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class BCForwardCommentPraiseView$3$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCForwardCommentPraiseView$3 clickListener;

    BCForwardCommentPraiseView$3$1(BCForwardCommentPraiseView$3 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void completedResponse(IAPIRequest iReq, IAPIResponse iResp) {
        handlePraiseResponse(iReq, (UserInfoApi.BusinessCircleAddPraiseResponse) iResp);
    }

    public void handlePraiseResponse(IAPIRequest _request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
        if (PatchProxy.proxy(new Object[]{_request, response}, this, changeQuickRedirect, false, 13733, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleAddPraiseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
        if (_request instanceof UserInfoApi.BusinessCircleAddPraiseRequest && response != null
                && !response.isStatusError()) {
            this.clickListener.entity.is_praise = 1;
            this.clickListener.owner.praiseText.setCompoundDrawables(this.clickListener.owner.praisedDrawable, null, null, null);
            this.clickListener.owner.praiseText.setTextColor(this.clickListener.owner.getResources().getColor(R.color.text_gray));
            ToastUtil.showInCenter("+1赞");
            // support is derived from the owner's praiseCount rather than from the entity's
            // previous support value. For example, a praiseCount of 4 gives a support of 5, and
            // addPraise runs afterwards.
            this.clickListener.entity.support = this.clickListener.owner.praiseCount + 1;
            this.clickListener.owner.addPraise();
        }
    }
}
