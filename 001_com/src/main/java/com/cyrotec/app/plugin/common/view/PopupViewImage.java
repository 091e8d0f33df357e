/*
 * Shows an image popup through a DialogPlus built in the constructor, not through the dialog
 * window this class extends. showWhenLoaded fetches the image URL with memory and disk caching. If
 * the popup manager allows it, the bitmap is stored and show is called; show sizes the image to
 * the screen, picks a close button and creates the DialogPlus on first use. Taps on the image, the
 * close buttons or the blank area go through onClick to the caller's listeners or to dismiss, and
 * each tap is reported to stats. The DialogPlus callbacks report the open or closed state to
 * PopupTaskManager.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressLint;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class PopupViewImage extends BaseDialog implements View.OnClickListener {

    private View contentView;
    /**
     * Set when the DialogPlus starts showing; a confirm tap reports the current time minus this
     * value as the viewing duration.
     */
    private long showTime = 0l; //弹窗显示时间，用于广告打点

    private ViewGroup blankArea;
    private ImageView imageView;
    private ImageView closeButton;
    private ImageView closeButtonAlt;

    //图片
    @Nullable
    private Bitmap image;
    private String imageUrl; //图片url

    @Nullable
    private DialogInterface.OnClickListener confirmClickListener;
    @Nullable
    private DialogInterface.OnClickListener closeClickListener;

    private Context context;

    private boolean cancelable;
    /**
     * Style 1 swaps the normal close button for the alternative one; other values keep the normal
     * button.
     */
    private int style;
    private String statName;

    private YaTrackEntity trackEntity;

    //controller
    @Nullable
    private DialogPlus dialog;
    private DialogPlus.Builder dialogBuilder;

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    public PopupViewImage(Context context, boolean cancelable, String imageUrl, @Nullable DialogInterface.OnClickListener confirmClickListener) {
        // Uses style 0, the default stat name that show also falls back to, no close listener and
        // no track entity.
        this(context, cancelable, imageUrl, 0, "弹窗203", confirmClickListener, null, null);
    }

    public PopupViewImage(final Context context, boolean cancelable, String imageUrl, int style, String statName, @Nullable DialogInterface.OnClickListener confirmClickListener,
                          @Nullable DialogInterface.OnClickListener closeClickListener, YaTrackEntity trackEntity) {
        super(context, R.style.dialog);
        this.context = context;
        this.imageUrl = imageUrl;
        this.confirmClickListener = confirmClickListener;
        this.closeClickListener = closeClickListener;
        this.cancelable = cancelable;
        this.style = style;
        this.statName = statName;
        this.trackEntity = trackEntity;

        contentView = LayoutInflater.from(context).inflate(R.layout.ymt_layout_popup_message_203, null);
        imageView = (ImageView) contentView.findViewById(R.id.image);
        blankArea = (ViewGroup) contentView.findViewById(R.id.area);
        closeButton = (ImageView) contentView.findViewById(R.id.close_btn);
        closeButtonAlt = (ImageView) contentView.findViewById(R.id.close_btn_alt);

        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeButtonAlt.setOnClickListener(this);
        blankArea.setOnClickListener(this);

        // The showing and dismiss callbacks tell PopupTaskManager that the popup is open or
        // closed; the showing callback also stamps showTime.
        dialogBuilder = new DialogPlus.Builder(context)
                .setOnShowingListener(new DialogPlus.OnShowingListener() {
                    @Override
                    public void onShowing(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(true);
                        showTime = System.currentTimeMillis();
                    }
                })
                .setOnDismissListener(new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        PopupTaskManager.getInstance().onStatChanged(false);
                    }
                })
                .setBackgroundColorResourceId(R.color.black_opacity)
                .setGravity(DialogPlus.Gravity.CENTER)
                .setCancelable(cancelable)
                .setContentHolder(new DialogPlus.ViewHolder(contentView));
    }

    /**
     * Closes the DialogPlus, which holds the actual content; before the first show there is
     * nothing to close.
     */
    @Override
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @SuppressLint("infer")
    @Override
    public void onClick(View v) {
        // A fast repeat tap is ignored before any stats are sent.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/PopupViewImage");

        if (v.getId() == R.id.image) {
            // Without a confirm listener, an image tap only marks this dialog cancelable and does
            // not close the DialogPlus.
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this, v.getId());
            } else {
                PopupViewImage.this.setCancelable(true);
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (trackEntity != null) {
                // Event type 2 carries how long the popup had been visible; for example, a tap
                // 3500 ms after showing sends 3500.
                AdvertTrackUtil.getInstance().sendTrackWithDuration(trackEntity.getAd_id(), 2, trackEntity.attr, System.currentTimeMillis() - showTime);
            }
            StatServiceUtil.trackEventWithValidation(statName, "function", "203弹窗图片按钮");
        } else if (v.getId() == R.id.close_btn) {
            StatServiceUtil.trackEventWithValidation(statName, "function", "203弹窗关闭按钮");
            if (closeClickListener != null) {
                closeClickListener.onClick(this, v.getId());
            } else {
                PopupViewImage.this.dismiss();
            }
        } else if (v.getId() == R.id.close_btn_alt) {
            StatServiceUtil.trackEventWithValidation(statName, "function", "203弹窗关闭按钮");
            if (closeClickListener != null) {
                closeClickListener.onClick(this, v.getId());
            } else {
                PopupViewImage.this.dismiss();
            }
        } else if (v.getId() == R.id.area) {
            // Unlike the close buttons, the blank area reports its stat after the listener or
            // dismiss has run.
            if (closeClickListener != null) {
                closeClickListener.onClick(this, v.getId());
            } else {
                PopupViewImage.this.dismiss();
            }
            StatServiceUtil.trackEventWithValidation(statName, "function", "203弹窗空白关闭按钮");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener l) {
        this.confirmListener = l;
    }


    @Override
    public void show() {
        // Calling show before an image has loaded just closes any open DialogPlus and returns, so
        // the normal entry point is showWhenLoaded.
        if (image == null || imageView == null) {
            dismiss();
            return;
        }
        // An empty stat name falls back to the same default that the short constructor passes.
        if(TextUtils.isEmpty(statName)){
            statName = "弹窗203";
        }
        StatServiceUtil.trackEventWithValidation(statName, "function", "203弹窗显示");
        if (trackEntity != null) {
            // Event type 1 marks the display, with zero duration.
            AdvertTrackUtil.getInstance().sendTrackWithDuration(trackEntity.getAd_id(), 1, trackEntity.attr, 0L);
        }
        imageView.setImageBitmap(image);
        // The image takes 580/750 of the screen width and keeps its aspect ratio using integer
        // maths: a 1080 px screen gives 835 px, and a 600 x 400 bitmap then gets 835 * 400 / 600 =
        // 556 px of height.
        int width = (int) (DisplayUtil.getScreenWidth() / 750.0 * 580.0);//image width 580/750
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(width,
                width * image.getHeight() / image.getWidth());//imge height
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // When the popup is not cancelable, only the normal close button is hidden; the
        // alternative button keeps the layout's visibility.
        if (!cancelable) { // 不可取消
            closeButton.setVisibility(View.GONE);
        } else {
            if (style == 1) {
                closeButton.setVisibility(View.GONE);
                closeButtonAlt.setVisibility(View.VISIBLE);
            } else {
                closeButtonAlt.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        //加载动画结束，消失
        DialogHelper.dismissProgressDialog();
        // The DialogPlus is built once; later shows reopen the same instance with the same content
        // view.
        if (dialog == null) {
            dialog = dialogBuilder.create().show();
        } else {
            dialog.show();
        }
    }

    @SuppressLint("infer")
    public void showWhenLoaded() {
        // Without a URL nothing is loaded and the popup never shows.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {

                    // A failed load closes any open DialogPlus, and nothing is shown.
                    dismiss();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/PopupViewImage$3");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                try {
                    // When the manager does not return 1, the bitmap is not kept and the popup is
                    // not shown.
                    if (PopupViewManager.getInstance().isCanShowDialog() == 1) {
                        image = loadedImage;
                        show();
                    }
                } catch (Throwable e) {
                    LocalLog.log(e, "com/cyrotec/app/plugin/common/view/PopupViewImage$3");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
