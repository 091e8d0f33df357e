/*
 * Popup that renders a two-part title, rounded supply pictures, an optional coloured border, a
 * width-fitted bottom image and a three-minute offer countdown from a PopupResult. onCreate sizes
 * the window, inflates the layout and calls initViews, which binds views only for a non-null
 * result but always wires the close icon. show records the app's current activity, which the
 * countdown's onFinish checks before closing the dialog itself. dismiss cancels the timer, clears
 * that activity and reports the hidden state to MainPagePopupManager. Confirm needs a target URL:
 * without one a toast appears and the dialog stays open; with one the listener fires, the app
 * jumps to the URL and the dialog closes.
 */
package com.cyrotec.app.mass.ymt_main.dialog.popularityRank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.sdk.media.image.ymtinternal.glide.transform.RoundedCornersTransformation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PopularityRankDialogB extends Dialog {
    /**
     * Set in show and cleared in dismiss; onFinish only closes the dialog while this is non-null
     * and not destroyed.
     */
    private Activity activity;
    /**
     * May be null; onConfirmClick reads it without a check, but that handler is only attached
     * inside initViews' non-null branch.
     */
    private final PopupResult popupResult;
    private OnConfirmListener confirmListener;
    /**
     * Created in initViews during onCreate and cancelled in dismiss.
     */
    private CountDownTimer countDownTimer;

    public PopularityRankDialogB(@NonNull Context context, PopupResult result) {
        super(context, R.style.dialog);
        this.popupResult = result;
    }

    private void initViews() {
        if (this.popupResult != null) {
            AppCompatTextView tvDialogTitle = findViewById(2131299648);
            if (!TextUtils.isEmpty(popupResult.titlePrefix)) {
                tvDialogTitle.setText(popupResult.titlePrefix);
            }

            AppCompatTextView tvDialogTitle2 = findViewById(R.id.tv_dialog_title2);
            if (!TextUtils.isEmpty(popupResult.titleEnd)) {
                tvDialogTitle2.setText(popupResult.titleEnd);
            }

            final AppCompatImageView supplyImage = findViewById(R.id.iv_supply);

            AppCompatImageView iv_headshot = findViewById(R.id.iv_headshot);
            // The same URL goes into both the supply image and the headshot with px_16 corners; an
            // empty URL leaves both with their layout content.
            if (!TextUtils.isEmpty(popupResult.supplyImg)) {
                loadImage(popupResult.supplyImg, supplyImage, SizeUtil.px(R.dimen.px_16));
                loadImage(popupResult.supplyImg, iv_headshot, SizeUtil.px(R.dimen.px_16));
            }

            //设置边框
            View rlNew = findViewById(R.id.rl_new);
            // Color.parseColor throws IllegalArgumentException on an unparseable string; the
            // exception is logged, and rlNew keeps its layout background.
            if (!TextUtils.isEmpty(popupResult.color)) {
                try {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setStroke(SizeUtil.px(R.dimen.px_5) /*边框厚度*/, Color.parseColor(popupResult.color)); //颜色配置可能异常，需要做try{}catch（）处理
                    gd.setCornerRadius(SizeUtil.px(R.dimen.px_16)); //圆角半径
                    rlNew.setBackground(gd); //设置背景边框
                } catch (IllegalArgumentException e1) {
                    LocalLog.log(e1, "com/cyrotec/app/mass/ymt_main/dialog/popularityRank/PopularityRankDialogB");
                }
            }

            final AppCompatImageView bottomView = findViewById(R.id.iv_bottom);
            if (!TextUtils.isEmpty(popupResult.bottomImg)) { //底部图片
                // The bitmap is loaded with px_40 rounded corners, then scaled to the view's width
                // while keeping its aspect ratio.
                buildImageRequest(popupResult.bottomImg, SizeUtil.px(R.dimen.px_40)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Skips recycled bitmaps, and skips a zero width because that width is the
                        // divisor below.
                        if (!resource.isRecycled() && resource.getWidth() != 0) {
                            // Example: a view 600 px wide and a 300x100 bitmap give scale 2.0 and
                            // a new height of 200.
                            float scale = (float) bottomView.getWidth() / (float) resource.getWidth();
                            bottomView.getLayoutParams().width = bottomView.getWidth();
                            int newHeight = (int) (resource.getHeight() * scale);
                            bottomView.getLayoutParams().height = newHeight;
                            bottomView.setImageBitmap(resource);
                        }
                    }
                });
            }

            AppCompatTextView tvNew = findViewById(R.id.tv_new);
            if (!TextUtils.isEmpty(popupResult.oldText)) {
                tvNew.setText(popupResult.oldText);
            }

            AppCompatImageView ivNew = findViewById(R.id.iv_new);
            if (!TextUtils.isEmpty(popupResult.newTextImg)) {
                ImageLoadManager.loadImage(this.getContext(), popupResult.newTextImg, ivNew);
            }

            // This confirm handler is attached only when popupResult is non-null.
            AppCompatTextView tvConfirm = findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this::onConfirmClick);

            AppCompatTextView tv_day = findViewById(R.id.tv_day); //优惠倒计时
            // The countdown starts when the views are built in onCreate, not when show is called.
            startCountDown(tv_day);

        }
        // Wired outside the null check so the dialog can always be closed.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick); //点击关闭图标
    }

    /**
     * Center-crops first and then rounds all corners to radius px, so the rounded corners are not
     * cut away by a later crop.
     */
    private BitmapRequestBuilder buildImageRequest(String url, int radius) {
        return Glide.with(getContext()).load(url)
                .asBitmap()
                .transform(new MultiTransformation(
                        new CenterCrop(getContext()),
                        new RoundedCornersTransformation(getContext(), radius, 0, CornerType.ALL)
                ));
    }

    /**
     * Order: check the URL, notify the listener, jump, then dismiss; both exits call
     * onClickEventExit so enter and exit stay paired.
     */
    private void onConfirmClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // An empty target URL shows an error toast and keeps the dialog open without notifying the
        // listener.
        if (TextUtils.isEmpty(popupResult.targetUrl)) { //目标URL异常
            ToastUtil.showErrorToast(getContext(), "跳转地址异常，请稍后再试");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (null != confirmListener) {
            confirmListener.onConfirm();
        }
        PluginWorkHelper.jump(popupResult.targetUrl);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startCountDown(AppCompatTextView countdownView) {
        // Runs 180000 ms in total, ticking every 1000 ms, and each tick writes the remaining time
        // through TimeUtil.fmtTimeSimple.
        countDownTimer = new CountDownTimer(1000 * 60 * 3, 1000) { //3分钟: 1000 * 60 * 3
            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText(String.format("优惠倒计时 %s", TimeUtil.fmtTimeSimple(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                // Closes only while the dialog is still showing and the activity captured in show
                // is alive; the activity is null if dismiss already ran or show never ran.
                if (isShowing() && activity != null && !activity.isDestroyed()) {
                    dismiss();
                }
            }
        }.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further ticks and the onFinish call after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dropped so the dialog holds no activity reference after closing.
        this.activity = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Uses the same crop-then-round request as the bottom image, but Glide loads straight into the
     * view.
     */
    public void loadImage(String url, ImageView imageView, int radius) {
        buildImageRequest(url, radius).into(imageView);
    }

    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params;
        // Same full-width, wrap-height window sizing as the other popularity dialog.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        //指定 Dialog 的 UI 布局
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_popularity_rank_b, null));

        //布局之后再编写逻辑代码，包括初始化View，绑定数据
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because initViews looks up views from this layout.
        this.initViews(); //初始化View
    }

    @Override
    public void show() {
        super.show();
        // Captured after super.show, so onFinish can later check this activity before closing.
        this.activity = BaseYMTApp.getInstance().getCurrentActivity();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }
}
