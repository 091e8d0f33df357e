/*
 * Shows an image advert through a DialogPlus built around an inflated content view, instead of
 * this dialog's own window. The constructor inflates the layout, routes the image and close taps
 * to onClick, and prepares a centered, non-cancelable builder whose show and dismiss callbacks
 * report state to PopupTaskManager. showWhenLoaded has Glide load img_url into the image view. The
 * weakly held listener checks isCanShowDialog(), records the image's intrinsic size and calls
 * show(). show() sizes the image, creates the DialogPlus on its first call and reuses it
 * afterwards. dismiss is overridden to close that DialogPlus.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;

/**
 * 弹框广告，基于 DialogPlus 展示
 */
@NBSInstrumented
public class PopupViewAdvertV2 extends BaseDialog implements View.OnClickListener {
    @Nullable
    private ImageView closeButton;
    private Context context;
    private AdMateriel material;
    private DialogPlus.Builder dialogBuilder;
    private OnConfirmListener confirmListener;
    @Nullable
    private DialogPlus dialog;
    private View contentView;
    private ImageView imageView;
    private int imageHeight = 0;
    private int imageWidth = 0;

    @SuppressLint("infer")
    public PopupViewAdvertV2(Activity activity, AdMateriel adMateriel) {
        super(activity, 2131756196);
        // The activity has already been passed to the superclass, so this check guards only the
        // fields and inflation below.
        if (activity == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = activity;
        this.material = adMateriel;

        // Inflated without a parent because the view is handed to DialogPlus as its content holder
        // rather than attached here.
        contentView = LayoutInflater.from(context).inflate(2131493718, null);
        imageView = (ImageView) contentView.findViewById(2131297677);
        closeButton = (ImageView) contentView.findViewById(2131297425);
        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The builder is kept and only turned into a DialogPlus on the first show().
        dialogBuilder = new DialogPlus.Builder(activity)
                .setBackgroundColorResourceId(2131099801)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(false)
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        // Reports true when the popup appears and false when it is dismissed, so
                        // the task manager can track whether a popup is currently on screen.
                        PopupTaskManager.getInstance().onStatChanged(true);
                    }
                })
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(false);
                    }
                }).setContentHolder(new DialogPlus.ViewHolder(contentView));
    }


    @Override
    public void dismiss() {
        // The dialog field stays null until the first show(), so dismissing earlier does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @SuppressLint("infer")
    @Override
    public void onClick(View v) {
        // Here hashCode() is this dialog's, so both the image and close button are debounced per
        // dialog and per view.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/PopupViewAdvertV2");
        // Both views share this handler, and the view id decides between a confirmed tap and a
        // close.
        if (v.getId() == 2131297677) {
            // The confirm listener is notified before tracking and navigation run.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }

            //统计
            AdvertTrackUtil.getInstance().sendTrackWithDuration(material.getAd_id(), 2, material.attr, 0);
            // With a target URL the tap navigates and closes; without one the popup stays open but
            // becomes cancelable.
            if (null != material && !TextUtils.isEmpty(material.url)) {
                PluginWorkHelper.jump(material.url, material.ad_title);
                dismiss();
            } else {
                //可以取消弹框
                setCancelable(true);
            }
        } else if (v.getId() == 2131297425) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void show() {
        if (imageView == null && imageHeight <= 0 && imageWidth <= 0) {
            dismiss();
            return;
        }
        // The width is 580/750 of the screen. On a 1080 px screen, 1080/750*580 = 835.2, truncated
        // to 835.
        int width = (int) (DisplayUtil.getScreenWidth() / 750.0 * 580.0);
        // Height keeps the intrinsic aspect ratio; a 600x800 image at width 835 gives 800*835/600
        // = 1113.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, imageHeight * width / imageWidth);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setVisibility(View.VISIBLE);
        // Closes any progress dialog first so it does not remain over the advert.
        DialogHelper.dismissProgressDialog();
        // Created once from the builder and reused on later calls, so the show and dismiss
        // listeners stay attached to a single DialogPlus.
        if (dialog == null) {
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
    }


    @SuppressLint("infer")
    public void showWhenLoaded() {
        // Without a material or image URL no request is made, so the popup never appears.
        if (material == null)
            return;

        if (TextUtils.isEmpty(material.img_url)) {//图片为空, 就不显示了
            return;
        }


        // Glide loads straight into the image view, showing the placeholder while the request is
        // pending.
        Glide.with(getContext()).load(material.img_url)
                .placeholder(2131231875)//设置占位图
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new GlideLargeImageListener(this))
                .into(imageView);
    }

    private static class GlideLargeImageListener
            implements RequestListener<Object, GlideDrawable> {
        WeakReference<PopupViewAdvertV2> advertRef;

        public GlideLargeImageListener(PopupViewAdvertV2 advert) {
            advertRef = new WeakReference<PopupViewAdvertV2>(advert);
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
            try {
                if (advertRef == null || advertRef.get() == null)
                    return false;

                // 1. 先判下，现在是可以展示启动弹框了，可以弹
                if (PopupViewManager.getInstance().isCanShowDialog() != 1) {
                    return false;
                }
                // Dimensions are stored before show(), because show() computes the layout from
                // them.
                advertRef.get().imageHeight = resource.getIntrinsicHeight();
                advertRef.get().imageWidth = resource.getIntrinsicWidth();
                advertRef.get().show();
            } catch (Throwable th) {
                LocalLog.log(th,"com/cyrotec/app/plugin/common/view/PopupViewAdvertV2$GlideLargeImageListener");
                th.printStackTrace();
            }
            // Returning false lets Glide still deliver the drawable to the image view itself.
            return false;
        }

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            try {
                if (advertRef != null && advertRef.get() != null) {
                    // A failed load closes the DialogPlus if one was shown; returning false leaves
                    // error handling to Glide.
                    advertRef.get().dismiss();
                }
            } catch (Exception jex) {
                LocalLog.log(jex,"com/cyrotec/app/plugin/common/view/PopupViewAdvertV2$GlideLargeImageListener");
                jex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Called when the advert image is tapped, before tracking and navigation.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

}
