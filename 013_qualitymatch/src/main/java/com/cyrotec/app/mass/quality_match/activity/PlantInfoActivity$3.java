/*
 * Callback for the plant-info load started by PlantInfoActivity.loadPlantInfo. Success and failure
 * both dismiss the progress dialog. A non-error response with a result copies the stored id, scale
 * text, scope entries and proof-picture URLs into the activity and sets the hint and add-link
 * visibility from the entry count. It writes into views and the list that initPageViews creates,
 * which onCreateBody runs before loading.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;

import java.util.ArrayList;

import org.apache.http.Header;

class PlantInfoActivity$3 extends APICallback<QualityMatchApi.GetPlantInfoResponse> {
    final PlantInfoActivity activity;

    PlantInfoActivity$3(PlantInfoActivity plantInfoActivity) {
        this.activity = plantInfoActivity;
    }

    public void completedResponse(IAPIRequest request, QualityMatchApi.GetPlantInfoResponse response) {
        handleLoadResponse(request, response);
    }

    @Override
    public void failedResponse(int httpstatus, String error, Header[] responseHeaders) {
        this.activity.dismissProgressDialog();
    }

    public void handleLoadResponse(IAPIRequest request, QualityMatchApi.GetPlantInfoResponse response) {
        this.activity.dismissProgressDialog();
        // Responses for other request types are dropped after the dialog is already gone.
        if (!(request instanceof QualityMatchApi.GetPlantInfoRequest)) {
            return;
        }
        if (!response.isStatusError() && response.result != null) {
            // A returned id of 0 leaves plantInfoId as it was, which is 0 on a fresh activity, and
            // submitPlantInfo later sends that value.
            if (response.result.id != 0) {
                this.activity.plantInfoId = response.result.id;
            }
            if (!TextUtils.isEmpty(response.result.scale)) {
                this.activity.plantAreaEdit.setText(response.result.scale);
            }
            // A missing or empty scope list leaves the current entries and views untouched.
            // Otherwise the list is cleared and refilled in server order before the adapter is
            // notified.
            if (response.result.business_scope != null && response.result.business_scope.size() > 0) {
                if (this.activity.businessScopes == null) {
                    this.activity.businessScopes = new ArrayList<>();
                }
                this.activity.businessScopes.clear();
                for (int i = 0; i < response.result.business_scope.size(); i++) {
                    this.activity.businessScopes.add(response.result.business_scope.get(i));
                }
                if (this.activity.businessScopeAdapter != null) {
                    this.activity.businessScopeAdapter.notifyDataSetChanged();
                }
                // 30 or more products hide the add link.
                this.activity.scopeHintView.setVisibility(View.GONE);
                // For example, 29 entries keep the add link visible, while 30 or 31 hide it.
                if (this.activity.businessScopes.size() >= 30) {
                    this.activity.addBusinessScopeView.setVisibility(View.GONE);
                } else {
                    this.activity.addBusinessScopeView.setVisibility(View.VISIBLE);
                }
            }
            // Pictures are applied whether or not the scope list was filled.
            this.activity.setPicUrlList(response.result.imgs);
        }
    }
}
