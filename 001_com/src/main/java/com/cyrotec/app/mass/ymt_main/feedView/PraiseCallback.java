/*
 * Handles the server reply to a praise request sent by PraiseClickListener. It dismisses the
 * current activity's progress dialog first, whatever the reply. Then, only for a praise request
 * with a non-null, non-error response, it marks the entity as praised, switches the icon and color
 * through the view's package-private fields, shows a toast, and sets support to praiseCount + 1.
 * Example: praiseCount 4 gives support 5, and addPraise shows "5".
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class PraiseCallback extends APICallback<UserInfoApi.BusinessCircleAddPraiseResponse> {
    /**
     * Gives access to both the entity that was praised and the row view to update.
     */
    final PraiseClickListener listener;

    PraiseCallback(PraiseClickListener praiseClickListener) {
        listener = praiseClickListener;
    }

    @Override
    public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
        ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
        if (request instanceof UserInfoApi.BusinessCircleAddPraiseRequest) {

            if (response != null && !response.isStatusError()) {

                listener.entity.is_praise = 1;
                listener.praiseView.praiseText.setCompoundDrawables(listener.praiseView.praisedDrawable, null, null, null);
                listener.praiseView.praiseText.setTextColor(listener.praiseView.getResources().getColor(R.color.c_ff5a62));

                ToastUtil.showInCenter("+1赞");
                listener.entity.support = listener.praiseView.praiseCount + 1;
                listener.praiseView.addPraise();
            }
        }
    }
}
