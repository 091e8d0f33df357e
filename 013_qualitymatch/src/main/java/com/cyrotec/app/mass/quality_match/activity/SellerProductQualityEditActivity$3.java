/*
 * Receives finished picture uploads started in onActivityResult, dismisses the progress dialog
 * shown there and passes the pictures to the activity's itemOperateCallback, which must already be
 * set.
 */
package com.cyrotec.app.mass.quality_match.activity;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;

import java.util.List;

class SellerProductQualityEditActivity$3 implements FileUploadManager.UploadFileCallback {
	final SellerProductQualityEditActivity activity;

	SellerProductQualityEditActivity$3(SellerProductQualityEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleteUpload(List<VideoPicPreviewEntity> pics) {
		activity.dismissProgressDialog();
		activity.itemOperateCallback.onCompleteUpload(pics);
	}
}
