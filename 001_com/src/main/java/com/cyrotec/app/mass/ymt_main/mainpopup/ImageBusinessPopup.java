/*
 * Shows an image popup centred over the current activity, reusing the views and state of
 * ImageBusinessBasePopup. showImagePopup closes any showing instance and stores the request type
 * and footer flag. It then either loads content_url straight into the entry image with the footer
 * hidden, or, when that URL is empty, calls the base class's requestNewYearFate.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.mainpopup.signimage.ImageBusinessBasePopup;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * @see ImageBusinessBasePopup
 */
public class ImageBusinessPopup extends ImageBusinessBasePopup {

    public ImageBusinessPopup(Context context) {
        super(context);

    }

    /**
     * Shows the entry image and hides the footer before the load starts. A null content_url is
     * passed as an empty string, and a null popupResult changes nothing.
     */
    public void showImage(PopupResult popupResult) {
        if (popupResult != null) {
            drawEntryView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            ImageLoadManager.loadImage(BaseYMTApp.getAppContext(), popupResult.content_url == null ? "" : popupResult.content_url, drawEntryView);
        }
    }


    /**
     * requestType and showFooter are stored before the content is chosen, so requestNewYearFate or
     * showImage sees the values for this call. The exposure event is recorded after the show
     * attempt. The method returns this even when nothing is shown.
     */
    public ImageBusinessBasePopup showImagePopup(PopupResult popupResult, int type, boolean flag) {
        if (ImageBusinessBasePopup.instance != null && ImageBusinessBasePopup.instance.isShowing()) {
            instance.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity.getWindow().isActive() && !activity.isDestroyed()) {
                this.requestType = type;
                this.showFooter = flag;
                if (!TextUtils.isEmpty(popupResult.content_url)) {
                    showImage(popupResult);
                } else {
                    requestNewYearFate();
                }
                showAtCenter(activity);
                ShowServiceUtil.trackShow(statPrefix + "抽签入口", "弹窗_曝光");
            }
        }
        return this;
    }

    /**
     * Sets the shared static instance before showing, so the next showImagePopup call can dismiss
     * this popup. An exception from showAtLocation is logged, not thrown.
     */
    public void showAtCenter(Activity activity) {
        instance = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/ImageBusinessPopup");
        }
    }


}
