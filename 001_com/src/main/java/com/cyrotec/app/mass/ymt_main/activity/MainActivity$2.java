/*
 * Listener for the animator that reveals the ad video. When the animation starts, the video cover
 * is reset. When it ends, the management bubble, a badge image and a title are placed around the
 * video's visible rectangle, and then the publish popup is shown. The image, the title and the
 * target width are captured at construction and read only at the end.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.sdk.media.video.SingleVideoPlayer;

public class MainActivity$2 extends AnimatorListenerAdapter {

    final MainActivity activity;

    final ImageView imageView;
    final TextView titleView;
    /**
     * The width, in pixels, that the title is centred within, measured from the rect's left edge.
     */
    final int targetWidth;

    MainActivity$2(MainActivity activity, ImageView imageView, TextView titleView, int targetWidth) {
        this.activity = activity;
        this.imageView = imageView;
        this.titleView = titleView;
        this.targetWidth = targetWidth;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12808, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAnimationStart(animation);
        // adVideoFragment may be null, so the cover reset is skipped rather than failing.
        if (activity.adVideoFragment != null) {
            activity.adVideoFragment.resetCover();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12809, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAnimationEnd(animation);
        // Returning here also skips showPublishPopup, so the popup appears only while a video
        // fragment exists and the player is not stopped.
        if (activity.adVideoFragment == null || SingleVideoPlayer.getDefault().isStopPlayer()) {
            return;
        }
        Rect rect;
        // A null rect skips all of the positioning below, but the publish popup is still shown.
        if ((rect = activity.adVideoFragment.getVideoVisibleRect()) != null) {
            FrameLayout bubbleView = (FrameLayout) activity.findViewById(R.id.management_button);
            bubbleView.setVisibility(View.VISIBLE);

            // Shrinks the bubble by px_4 and offsets it by px_2, insetting it inside the rect. For
            // example, rect (100,200)-(500,400) with px_4 = 4 and px_2 = 2 gives a 396×196 frame
            // at (102,202), which ends at (498,398).
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams((rect.right - rect.left) - activity.getResources().getDimensionPixelSize(R.dimen.px_4), (rect.bottom - rect.top) - activity.getResources().getDimensionPixelSize(R.dimen.px_4));
            lParams.setMargins(rect.left + activity.getResources().getDimensionPixelSize(R.dimen.px_2), rect.top + activity.getResources().getDimensionPixelSize(R.dimen.px_2), 0, 0);
            bubbleView.setBackgroundResource(R.drawable.bg_create_button);
            bubbleView.setLayoutParams(lParams);

            if (imageView != null) {
                // Places the image so its centre sits px_6 left of and px_6 below the rect's
                // top-right corner. getWidth and getHeight come from the view's last layout pass.
                imageView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(rect.right - imageView.getWidth() / 2 - activity.getResources().getDimensionPixelSize(R.dimen.px_6), rect.top - imageView.getHeight() / 2 + activity.getResources().getDimensionPixelSize(R.dimen.px_6), 0, 0);
                imageView.requestLayout();
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).setMargins(rect.left + (targetWidth - titleView.getWidth()) / 2, rect.bottom - titleView.getHeight() / 4 * 3, 0, 0);
                titleView.requestLayout();
            }
        }
        activity.showPublishPopup();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
