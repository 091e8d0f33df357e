package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.VideoMVPActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.text.DecimalFormat;

/**
 * Callback for the add-praise request: it closes the progress dialog and marks the praise icon
 * selected. On a successful status it also plays the praise animation and bumps the like count. It
 * then mirrors the count into the treasure entity and the hosting activity and refreshes the count
 * label.
 */
public class MVPVideoFragment$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;

    MVPVideoFragment$4(MVPVideoFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void completedResponse(com.cyrotec.app.internet.api.IAPIRequest iAPIRequest, com.cyrotec.app.internet.api.IAPIResponse iAPIResponse) {
        // Casts without checking, so the request must have been issued expecting this response
        // type.
        onPraiseResponse(iAPIRequest, (UserInfoApi.BusinessCircleAddPraiseResponse) iAPIResponse);
    }

    public void onPraiseResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10238, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleAddPraiseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogHelper.dismissProgressDialog();
        // The selected icon is set whenever a matching non-null response arrives, even when the
        // status is an error.
        if ((request instanceof UserInfoApi.BusinessCircleAddPraiseRequest) && response != null) {
            this.fragment.praiseIcon.setImageResource(R.drawable.icon_feed_praise_selected);
            if (!response.isStatusError()) {
                this.fragment.praiseAnimIcon.setVisibility(0);
                // Show the animation for 1000 ms, then the queued task hides it again.
                this.fragment.praiseAnimIcon.postDelayed(new MVPVideoFragment$4$1(this), 1000);
                this.fragment.isPraised = 1;
                MVPVideoFragment mVPVideoFragment = this.fragment;
                mVPVideoFragment.supportCount = mVPVideoFragment.supportCount + 1;
                if (this.fragment.treasureEntity != null) {
                    this.fragment.treasureEntity.is_praise = 1;
                    this.fragment.treasureEntity.support = this.fragment.supportCount;
                }
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                // Counts above 9999 are shown in units of ten thousand with one decimal place:
                // 12345 becomes 1.2345, formatted as "1.2万"; 9999 stays "9999".
                this.fragment.supportText.setText(this.fragment.supportCount > 9999 ? decimalFormat.format(((float) this.fragment.supportCount) / 10000.0f) + "万" : this.fragment.supportCount + "");
                // -1 marks no video index, so the activity update is skipped; other host
                // activities are never told.
                if ((this.fragment.getActivity() instanceof VideoMVPActivity) && this.fragment.videoIndex != -1) {
                    ((VideoMVPActivity) this.fragment.getActivity()).updateVideoSupport(this.fragment.videoIndex, this.fragment.supportCount, this.fragment.isPraised);
                }
            }
            // Clears the in-flight flag once a matching non-null response arrives, whatever its
            // status.
            this.fragment.isPraising = false;
        }
    }
}
