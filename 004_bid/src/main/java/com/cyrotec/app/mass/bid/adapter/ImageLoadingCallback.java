/*
 * Receives image-loader events for one preview cell and paints the result into its ImageView. The
 * constructor tags the view with the entry being bound. Every later callback first compares that
 * tag by reference, so a result that arrives after the view was rebound to another entry is
 * dropped. Video entries get their own failure drawable and a bitmap turned 90 degrees. Plain
 * images use the generic failure drawable.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.image.util.BitmapUtil;

class ImageLoadingCallback implements ImageLoadingListener {
    final ImageView imageView;
    final SupplyDetailImageAdapter.PicturePreview preview;
    final SupplyDetailImageAdapter outerAdapter;

    ImageLoadingCallback(SupplyDetailImageAdapter adapter,ImageView imageView,SupplyDetailImageAdapter.PicturePreview preview){
        this.outerAdapter = adapter;
        this.imageView = imageView;
        this.preview = preview;
        // Built once per bind, so the tag marks the entry this view now shows.
        imageView.setTag(R.id.iv_preview, preview);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Stretches the adapter's loading placeholder to the view's bounds while the request runs.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        if (imageView.getTag(R.id.iv_preview) != preview) return;
        // Only the failure drawable differs for video entries; for them the scale type set when
        // loading started is left as it was.
        if (preview.hasVideo()) {
            imageView.setImageResource(R.drawable.img_vpreview_load_fail);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.default_img_load_failed);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
        if (imageView.getTag(R.id.iv_preview) != preview) return;
        if (preview.hasVideo()) {
            imageView.setImageBitmap(BitmapUtil.adjustPhotoRotation(bitmap,90));
        } else {
            imageView.setImageBitmap(bitmap);
        }
        // This check runs after the bitmap was already set. A missing or zero-sized bitmap is then
        // covered by the failure drawable, so a 0x0 result looks the same as a failed load.
        if (bitmap == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            if (preview.hasVideo()) {
                imageView.setImageResource(R.drawable.img_vpreview_load_fail);
            } else {
                imageView.setImageResource(R.drawable.default_img_load_failed);
            }
        }
    }

    /**
     * On cancel the placeholder stays in place.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
