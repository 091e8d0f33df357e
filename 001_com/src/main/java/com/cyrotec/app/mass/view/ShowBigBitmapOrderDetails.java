/*
 * Shows one picture from a list at full screen in a focusable PopupWindow. The constructor loads
 * the image at currentIndex and builds the popup. A URL starting with "http" goes through
 * ImageLoader, and any other value is decoded as a local path scaled to the screen size minus
 * 50px. togglePopup opens the popup at the bottom of the given root or dismisses it if it is
 * showing, and tapping the image also dismisses it.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.PicUrl;
import com.cyrotec.app.mass.util.BitmapUtil;

import java.util.List;

public class ShowBigBitmapOrderDetails {
    private View contentView;
    PopupWindow popupWindow;

    private ImageView bigImageView;

    /**
     * context must be an Activity for the display-metrics cast, and currentIndex must be a valid
     * index into purchasePicUrlList.
     */
    public ShowBigBitmapOrderDetails(final Context context, int currentIndex, List<PicUrl> purchasePicUrlList) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080x1920 screen gives decode bounds of 1030 by 1870.
        int screenHeight = displayMetrics.heightPixels - 50;
        int screenWidth = displayMetrics.widthPixels - 50;

        contentView = LayoutInflater.from(context).inflate(R.layout.view_big_bitmap, null);
        bigImageView = (ImageView) contentView.findViewById(R.id.iv_big_bitmap);

        String url = purchasePicUrlList.get(currentIndex).getUrl();
        if (url.startsWith("http")) {
            ImageLoader.getInstance().displayImage(url, bigImageView);
        } else {
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(url, screenWidth, screenHeight);
            // If decoding returns null, the image view keeps whatever its layout gives it.
            if (bitmap != null) {
                bigImageView.setImageBitmap(bitmap);
            }
        }


        // Created as focusable, so the popup takes key focus while it is showing.
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);


        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.pop_ani);


        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                popupWindow.dismiss();
            }
        });


    }

    public void togglePopup(View root) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Shown anchored to root's window at the bottom gravity with no offset, and update
                // applies the current settings.
                popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            }
        }
    }

}
