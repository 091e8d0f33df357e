/*
 * Network callback for the bid detail request. It always dismisses the progress dialog first. A
 * successful response without an error status passes its result to onNetSucc. A transport failure
 * or an error status shows a data-failure toast and finishes the activity. completedResponse does
 * nothing.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.OldVersionApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class OldVersionBidDetailActivity$1 implements IAPICallback {
    final OldVersionBidDetailActivity activity;

    OldVersionBidDetailActivity$1(OldVersionBidDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Both failure paths show the same toast and finish the screen, so the user sees no difference
     * between a network error and a status error.
     */
    public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
        this.activity.dismissProgressDialog();
        if (dataResponse.success) {
            OldVersionApi.BidDetailResponse res = (OldVersionApi.BidDetailResponse) dataResponse.responseData;
            if (res.isStatusError()) {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                this.activity.finish();
            } else {
                this.activity.onNetSucc(res.getResult());
            }
        } else {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_data_failure));
            this.activity.finish();
        }
    }

    public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
    }
}
