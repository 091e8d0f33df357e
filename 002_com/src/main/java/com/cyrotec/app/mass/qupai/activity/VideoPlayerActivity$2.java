/*
 * Image-loading callback for the preview picture of a remote video. On failure it shows a centred
 * waiting drawable. On success it sets the preview to crop-fill. If the bitmap's size differs from
 * the player's default video size, it also resizes the preview to full screen width with the
 * bitmap's aspect ratio.
 */
package com.cyrotec.app.mass.qupai.activity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.qupai.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.VideoPlayerManager;

class VideoPlayerActivity$2 implements ImageLoadingListener {

    final  VideoPlayerActivity activity;

    VideoPlayerActivity$2(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // CENTER shows the placeholder at its own size, without scaling it to the view.
        activity.previewImage.setScaleType(ImageView.ScaleType.CENTER);
        activity.previewImage.setImageResource(R.drawable.wait_loading_video);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // 如果预览图的大小与上部规定的默认值不一致，则需要重新计算view的大小。
        if (bitmap.getWidth() != VideoPlayerManager.defaultVideoWidth() || bitmap
                .getHeight() != VideoPlayerManager.defaultVideoHeight()) {
            // The height keeps the bitmap's aspect ratio at full screen width. For example, a
            // 480x640 bitmap on a 1080-wide screen gives 1080*640/480 = 1440, and integer division
            // drops any fraction. The params are stored on the activity, where the prepared
            // listener later replaces them for the surface.
            activity.videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth());
            activity.videoLayoutParams.gravity = Gravity.CENTER;
            activity.previewImage.setLayoutParams(activity.videoLayoutParams);
        }
        // Set on success in both cases, so the loaded picture fills the view instead of keeping
        // the failure scale type.
        activity.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
