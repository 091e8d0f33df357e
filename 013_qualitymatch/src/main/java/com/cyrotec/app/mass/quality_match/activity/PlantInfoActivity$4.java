/*
 * Callback for the save request sent by PlantInfoActivity.submitPlantInfo. Success and failure
 * both dismiss the progress dialog. A non-error response to an EditPlantInfoRequest finishes the
 * activity and shows a toast whose text depends on isPublishing: one message for adding and one
 * for editing.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.apache.http.Header;

class PlantInfoActivity$4 extends APICallback<QualityMatchApi.EditPlantInfoResponse> {
    final PlantInfoActivity activity;

    PlantInfoActivity$4(PlantInfoActivity plantInfoActivity) {
        this.activity = plantInfoActivity;
    }

    public void completedResponse(IAPIRequest request, QualityMatchApi.EditPlantInfoResponse response) {
        handleEditResponse(request, response);
    }

    @Override
    public void failedResponse(int httpstatus, String error, Header[] responseHeaders) {
        this.activity.dismissProgressDialog();
    }

    public void handleEditResponse(IAPIRequest request, QualityMatchApi.EditPlantInfoResponse response) {
        this.activity.dismissProgressDialog();
        if (!(request instanceof QualityMatchApi.EditPlantInfoRequest)) {
            return;
        }
        // An error status leaves the page open and shows no message.
        if (!response.isStatusError()) {
            this.activity.finish();
            if (this.activity.isPublishing) {
                ToastUtil.show("添加成功");
            } else {
                ToastUtil.show("编辑成功");
            }
        }
    }
}
