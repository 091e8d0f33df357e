/*
 * Image loading callback for one thumbnail of BidSupplyDetailImageAdapter. It writes straight into
 * the ImageView captured when the load started, and picks video or picture failure drawables from
 * the preview. Video thumbnails are rotated by 90 degrees before they are shown. A loaded bitmap
 * that is null or has zero width or height is replaced by the same failure drawable as a failed
 * load.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.mass.weex.R;

public class BidSupplyDetailImageAdapter$2 implements ImageLoadingListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidSupplyDetailImageAdapter adapter;
    final ImageView imageView;
    final BidSupplyDetailImageAdapter.PicturePreview preview;

    BidSupplyDetailImageAdapter$2(BidSupplyDetailImageAdapter adapter, ImageView imageView, BidSupplyDetailImageAdapter.PicturePreview picturePreview) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.preview = picturePreview;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (PatchProxy.proxy(new Object[]{imageUri, view}, this, changeQuickRedirect, false, 4290, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // FIT_XY is set when loading starts, so the placeholder fills the cell.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (PatchProxy.proxy(new Object[]{imageUri, view, failReason}, this, changeQuickRedirect, false, 4291, new Class[]{String.class, View.class, FailReason.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.preview.hasVideo()) {
            // A video keeps its current scale type and gets the thumbnail failure drawable. A
            // picture is forced to FIT_XY and gets the general failure drawable.
            this.imageView.setImageResource(R.drawable.thumbnail_loading_failed);
        } else {
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageView.setImageResource(R.drawable.loading_failed);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (PatchProxy.proxy(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 4292, new Class[]{String.class, View.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // video thumbnails arrive rotated and are turned by 90 degrees
        if (this.preview.hasVideo()) {
            this.imageView.setImageBitmap(BitmapUtil.adjustPhotoRotation(loadedImage, 90));
        } else {
            this.imageView.setImageBitmap(loadedImage);
        }
        // Checked after the bitmap is set, so an empty result overwrites what was just shown with
        // the failure drawable.
        if (loadedImage == null || loadedImage.getHeight() == 0 || loadedImage.getWidth() == 0) {
            if (this.preview.hasVideo()) {
                this.imageView.setImageResource(R.drawable.thumbnail_loading_failed);
            } else {
                this.imageView.setImageResource(R.drawable.loading_failed);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
