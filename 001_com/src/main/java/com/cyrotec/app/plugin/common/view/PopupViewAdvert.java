/*
 * Shows a full-width image advert dialog, but only once its image has loaded. showWhenLoaded asks
 * Universal Image Loader for material.img_url with memory and disk caching. The listener holds the
 * dialog through a weak reference. On success it checks PopupViewManager.isCanShowDialog(), stores
 * the bitmap on the dialog and calls show(); on failure it dismisses. onCreate reads that stored
 * bitmap, wires the tracked image tap and the close button, and sizes the image to the screen
 * width while keeping the bitmap's aspect ratio, so the bitmap must be assigned before the dialog
 * is created.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class PopupViewAdvert extends BaseDialog {
    @Nullable
    private ImageView closeButton;
    private Context context;
    @Nullable
    private Bitmap bitmap;
    private AdMateriel material;

    /**
     * Copies the window's current attributes and makes them centered and full size before anything
     * is shown; onCreate later narrows the height.
     */
    public PopupViewAdvert(Activity context, AdMateriel adMateriel) {
        super(context, 2131756196);
        this.context = context;
        this.material = adMateriel;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    @SuppressLint("infer")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the full-height layout from the constructor with wrap-content height, so the
        // dialog is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(2131493718);
        ImageView imageView = (ImageView) findViewById(2131297677);
        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("infer")
            @Override
            public void onClick(View v) {
                // Inside this anonymous listener hashCode() is the listener's own, so the debounce
                // is keyed by this listener and the tapped view.
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/PopupViewAdvert$1");
                //统计
                AdvertTrackUtil.getInstance().sendTrackWithDuration(material.getAd_id(), 2, material.attr, 0);

                // With a target URL the tap navigates and closes the popup. Without one the popup
                // stays open but becomes cancelable, so back or an outside touch can then close
                // it.
                if (null != material && !TextUtils.isEmpty(material.url)) {
                    PluginWorkHelper.jump(material.url, material.ad_title);
                    dismiss();
                } else {
                    //可以取消弹框
                    setCancelable(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeButton = (ImageView) findViewById(2131297425);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/view/PopupViewAdvert$2");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A null bitmap means the dialog was created without a loaded image, so it closes before
        // any image setup.
        if (null == bitmap) {
            dismiss();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Height scales the bitmap to the screen width, with the multiplication done before the
        // integer division. For example, a 1080 px screen and a 750x1000 bitmap give 1080*1000/750
        // = 1440.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth());
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        // FIT_XY stretches to the params just set, and those already follow the bitmap's ratio, so
        // the image does not look distorted.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The close button is made visible only after the image has been placed.
        closeButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("infer")
    public void showWhenLoaded() {
        // Without a material or image URL nothing is loaded, so the listener never runs and the
        // dialog is never shown.
        if (material == null)
            return;

        if (TextUtils.isEmpty(material.img_url)) {//图片为空, 就不显示了
            return;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The listener keeps only a weak reference, so a pending load does not hold the dialog
        // strongly.
        ImageLoader.getInstance().loadImage(material.img_url, options, new PopupImageLoadingListener(this));
    }


    /**
     * Bridges image loader callbacks back to the dialog; a collected dialog makes each callback a
     * no-op.
     */
    private static class PopupImageLoadingListener implements ImageLoadingListener {
        WeakReference<PopupViewAdvert> advertRef;

        public PopupImageLoadingListener(PopupViewAdvert advert) {
            advertRef = new WeakReference<PopupViewAdvert>(advert);
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            try {
                // A failed load dismisses the dialog if it is still reachable; any exception here
                // is logged and swallowed.
                if (advertRef != null && advertRef.get() != null) {
                    advertRef.get().dismiss();
                }
            } catch (Exception jex) {
                LocalLog.log(jex,"com/cyrotec/app/plugin/common/view/PopupViewAdvert$PopupImageLoadingListener");
                jex.printStackTrace();
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            try {
                // Returns quietly when the dialog has already been garbage collected.
                if (advertRef == null || advertRef.get() == null)
                    return;

                // 1. 先判下，现在是可以展示启动弹框了，可以弹
                if (PopupViewManager.getInstance().isCanShowDialog() != 1) {
                    // Any value other than 1 drops the loaded bitmap and leaves the dialog
                    // unshown.
                    return;
                }

                // The bitmap is stored before show() because onCreate reads this field to decide
                // whether to display or dismiss.
                advertRef.get().bitmap = bitmap;
                advertRef.get().show();
            } catch (Throwable th) {
                LocalLog.log(th,"com/cyrotec/app/plugin/common/view/PopupViewAdvert$PopupImageLoadingListener");
                th.printStackTrace();
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
