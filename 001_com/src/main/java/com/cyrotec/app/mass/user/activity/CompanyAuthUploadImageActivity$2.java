/*
 * Image-loading listener that loadPicture attaches. On success it centres the picture and sets top
 * and bottom margins chosen by the activity's field. It applies these to the same LayoutParams
 * object that loadPicture already gave picView, then switches picView to FIT_CENTER. On failure it
 * falls back to the sample image for that field, which installs fresh layout params.
 */
package com.cyrotec.app.mass.user.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.util.DisplayUtil;

public class CompanyAuthUploadImageActivity$2 extends SimpleImageLoadingListener {
    public static ChangeQuickRedirect changeQuickRedirect;
                final CompanyAuthUploadImageActivity activity;
    /**
     * This is the very instance passed to picView.setLayoutParams in loadPicture, so edits here
     * change that view's params object rather than a copy.
     */
    final LinearLayout.LayoutParams params;

                CompanyAuthUploadImageActivity$2(CompanyAuthUploadImageActivity companyAuthUploadImageActivity, LinearLayout.LayoutParams layoutParams) {
        super();
        this.activity = companyAuthUploadImageActivity;
        this.params = layoutParams;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (PatchProxy.proxy(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 7108, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.px_40);
        // An unknown field hits default. It still gets the gravity and px_40 top margin but keeps
        // whatever bottomMargin the params already had, which is 0 for params built in
        // loadPicture.
        switch (activity.field) {
            case "business_license":
                // Long screens get the smaller px_36 bottom margin and other screens get px_70,
                // mirroring the long-screen split in showSampleImage.
                if (DisplayUtil.isLongScreen()) {
                    params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.px_36);
                } else {
                    params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.px_70);
                }
                break;
            case "legal_person_idcard":
            case "contact_person_idcard":
                params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.px_32);
                break;
            case "chain_contract":
            case "company_account":
            case "authorization":
                params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.px_120);
                break;
            default:
                break;
        }
        activity.picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (PatchProxy.proxy(new Object[]{imageUri, view, failReason}, this, changeQuickRedirect, false, 7109, new Class[]{String.class, View.class, FailReason.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLoadingFailed(imageUri, view, failReason);
        // Replaces the failed picture with the field's sample drawable and margins. This needs
        // field to be non-null, since showSampleImage switches on it.
        activity.showSampleImage(activity.field);
    }
}
