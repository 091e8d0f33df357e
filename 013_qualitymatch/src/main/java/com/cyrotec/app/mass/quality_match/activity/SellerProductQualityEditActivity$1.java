/*
 * Handles the reply to the saved-qualities request made by fetchProductQualities and merges it
 * into the activity's two lists. Each server entry is matched to the activity's placeholder
 * entries by quality_type. Its pictures, id and product ids are copied over, and then both lists
 * are rebound. On success, on an ignored reply and on failure, the progress dialog shown before
 * the request is dismissed.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.ProductQualityEntity;

import java.util.List;

import org.apache.http.Header;

class SellerProductQualityEditActivity$1 extends APICallback<QualityMatchApi.GetProductQualityResponse> {
	final SellerProductQualityEditActivity activity;

	SellerProductQualityEditActivity$1(SellerProductQualityEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void completedResponse(IAPIRequest apiRequest, QualityMatchApi.GetProductQualityResponse apiResponse) {
		handleProductQualityResponse(apiRequest, apiResponse);
	}

	public void handleProductQualityResponse(IAPIRequest apiRequest, QualityMatchApi.GetProductQualityResponse getProductQualityResponse) {
		activity.dismissProgressDialog();
		// On a request of another type, an error status or null qualities, the placeholders stay
		// as setupQualityLists bound them.
		if (!(apiRequest instanceof QualityMatchApi.GetProductQualityRequest) || getProductQualityResponse.isStatusError() || getProductQualityResponse.qualities == null) {
			return;
		}
		List<ProductQualityEntity> list = getProductQualityResponse.qualities;
		// Entries are updated in place, so the view data and a later submitEdit see the server
		// values. If two server entries share a type, the later one wins, and server types outside
		// 1–7 match nothing.
		for (ProductQualityEntity productQualityEntity : activity.normalViewData.entities) {
			for (ProductQualityEntity productQualityEntity2 : list) {
				if (productQualityEntity.quality_type == productQualityEntity2.quality_type) {
					productQualityEntity.quality_pic = productQualityEntity2.quality_pic;
					productQualityEntity.id = productQualityEntity2.id;
					productQualityEntity.product_ids = productQualityEntity2.product_ids;
				}
			}
		}
		for (ProductQualityEntity productQualityEntity3 : activity.otherViewData.entities) {
			for (ProductQualityEntity productQualityEntity4 : list) {
				if (productQualityEntity3.quality_type == productQualityEntity4.quality_type) {
					productQualityEntity3.quality_pic = productQualityEntity4.quality_pic;
					productQualityEntity3.id = productQualityEntity4.id;
					productQualityEntity3.product_ids = productQualityEntity4.product_ids;
				}
			}
		}
		activity.normalList.bindData(activity.normalViewData);
		activity.otherList.bindData(activity.otherViewData);
	}

	@Override
	public void failedResponse(int errorNo, String errMsg, Header[] headers) {
		activity.dismissProgressDialog();
	}
}
