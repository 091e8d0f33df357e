/*
 * One entry in the main page's function grid: an icon, an optional badge, a title, an optional
 * red-dot text, and two looping highlight animations. init inflates the layout through X2C and
 * sets the item width to one fifth of the screen width minus a margin dimension. setDate binds an
 * entity to these views and must run after init, because it uses the views init looks up. Clicking
 * jumps to the entity's action target, clears its red dot and records a stat event. The running
 * animation sets are kept in fields, so detaching cancels them and reattaching restarts them.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.BadgeIcon;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

@NBSInstrumented
public class MainPageSubFunctionItemView extends LinearLayout {
    public static final String STAT_PAGE = "main_page_channel_new_section";
    public ImageView iconImage;
    public RelativeLayout itemContainer;
    public RelativeLayout imageContainer;
    public int itemWidth;
    public TextView titleText;
    public ImageView badgeImage;
    private ImageView pulseImage, flashImage;
    private AnimatorSet pulseAnimatorSet, flashAnimatorSet;
    private TextView redDotText;

    public MainPageSubFunctionItemView(Context context, MainPageStructEntity data) {
        super(context);
        init();
        // init has to run first, because setDate writes to the views that init finds.
        setDate(data);
    }

    public MainPageSubFunctionItemView(Context context) {
        super(context);
        init();
    }

    /**
     * 开启GIF的脉冲动画效果
     */
    private void startPulseAnimation() {
        if (pulseImage != null) {
            pulseImage.setVisibility(View.VISIBLE);
            int duration = 2000; // 动画时长2秒

            // 缩放动画
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseImage, "scaleX",
                    1.0f, 1.12f, 1.0f);
            scaleXAnimator.setDuration(duration);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseImage, "scaleY",
                    1.0f, 1.12f, 1.0f);
            scaleYAnimator.setDuration(duration);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            // 透明度动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pulseImage, "alpha",
                    0.0f, 1.0f, 0.0f);
            alphaAnimator.setDuration(duration);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            // 组合动画
            if (pulseAnimatorSet != null) {
                pulseAnimatorSet.cancel();
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.start();
            pulseAnimatorSet = animatorSet;
        }
    }

    /**
     * Same structure as the pulse, but it grows further (up to 1.27) and dims from full opacity to
     * 0.2 instead of fading from invisible.
     */
    private void startFlashAnimation() {
        if (flashImage != null) {
            flashImage.setVisibility(View.VISIBLE);
            int duration = 2000; // 动画时长2秒

            // 缩放动画
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(flashImage, "scaleX", 1.0f, 1.27f, 1.0f);
            scaleXAnimator.setDuration(duration);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(flashImage, "scaleY",
                    1.0f, 1.27f, 1.0f);
            scaleYAnimator.setDuration(duration);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            // 透明度动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(flashImage, "alpha",
                    1.0f, 0.2f, 1.0f);
            alphaAnimator.setDuration(duration);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            // 组合动画
            if (flashAnimatorSet != null) {
                flashAnimatorSet.cancel();
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.start();
            flashAnimatorSet = animatorSet;
        }
    }

    /**
     * An empty target ends the click without a jump or a stat event. Each return path calls the
     * instrumentation exit, so it is paired with the enter call.
     */
    private void onItemClick(MainPageStructEntity data, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        String jumpAddress = data.actionTarget;
        if (jumpAddress == null || TextUtils.isEmpty(jumpAddress)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        PluginWorkHelper.jump(jumpAddress);
        if (data.displayDesc == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        redDotText.setVisibility(GONE);
        // Clearing the entity's red dot as well as hiding the view means a later setDate with the
        // same entity keeps the dot hidden.
        data.displayDesc.redDot = "";
        if (data.displayDesc.title != null) {
            StatServiceUtil.trackEventWithValidation(STAT_PAGE, "function", "新金刚区" + "-" + data.displayDesc.title);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 触发GIF动画效果
     */
    private void startGifAnimations() {
        startPulseAnimation();
        startFlashAnimation();
    }

    /**
     * When release is false (on detach), the sets are only cancelled and stay in the fields, so
     * onAttachedToWindow can start them again. When release is true, the references are dropped,
     * so reattaching does not revive animations the data turned off.
     */
    private void cancelGifAnimations(boolean release) {
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
        if (flashAnimatorSet != null) {
            flashAnimatorSet.cancel();
        }
        if (release) {
            pulseAnimatorSet = null;
            flashAnimatorSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts each kept set that is not currently started, such as one cancelled on detach
        // while scrolled off screen.
        if (pulseAnimatorSet != null && !pulseAnimatorSet.isStarted()) {
            pulseAnimatorSet.start();
        }
        if (flashAnimatorSet != null && !flashAnimatorSet.isStarted()) {
            flashAnimatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelGifAnimations(false);
        super.onDetachedFromWindow();
    }

    public void init() {
        // Integer division fits five items per row. For example, a 1080 px screen with a 30 px
        // margin dimension gives (1080 - 30) / 5 = 210 px per item.
        itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_6)) / 5;
        X2C.inflate(LayoutInflater.from(getContext()), R.layout.view_main_page_sub_function_item, this);
        itemContainer = findViewById(R.id.ll_main);
        iconImage = findViewById(R.id.iv_icon);
        redDotText = findViewById(R.id.tv_red_dot);
        titleText = findViewById(R.id.tv_name);
        badgeImage = findViewById(R.id.iv_badge);
        titleText.setLetterSpacing(0.05f);
        imageContainer = findViewById(R.id.imageContainer);
        itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
        pulseImage = findViewById(R.id.pulse_image);
        flashImage = findViewById(R.id.flash_image);
    }

    public void setDate(final MainPageStructEntity data) {
        // A null entity or null display description returns without touching the views, so they
        // keep whatever the previous bind set.
        if (data == null) {
            return;
        }
        final DisplayDescEntity displayDesc = data.displayDesc;
        if (displayDesc == null) {
            return;
        }
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(displayDesc.img)) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContext(), displayDesc.img, iconImage);
        }
        // The badge is hidden when it has no URL. With a URL but a non-positive width or height,
        // it is made visible but is neither resized nor loaded.
        if (displayDesc.topRightImageBadgeIcon == null || TextUtils.isEmpty(displayDesc.topRightImageBadgeIcon.url)) {
            badgeImage.setVisibility(View.GONE);
        } else {
            badgeImage.setVisibility(View.VISIBLE);
            if (displayDesc.topRightImageBadgeIcon.height > 0 && displayDesc.topRightImageBadgeIcon.width > 0) {
                int baseHeight = getResources().getDimensionPixelSize(R.dimen.px_32);
                // The badge height is fixed to the px_32 dimension and the width keeps the image's
                // aspect ratio. Multiplying before dividing limits integer truncation: a 60x20
                // badge with a 32 px base gives 60 * 32 / 20 = 96 px wide.
                int baseWidth = displayDesc.topRightImageBadgeIcon.width * baseHeight / displayDesc.topRightImageBadgeIcon.height;
                ViewGroup.LayoutParams layoutParams = badgeImage.getLayoutParams();
                layoutParams.height = baseHeight;
                layoutParams.width = baseWidth;
                badgeImage.setLayoutParams(layoutParams);
                ImageLoadManager.loadImageSkipMemory(getContext(), displayDesc.topRightImageBadgeIcon.url, badgeImage, 0, 0, 0, 0);
            }
        }
        titleText.setText(displayDesc.title == null ? "" : displayDesc.title);
        if (displayDesc.fontColor != null && !TextUtils.isEmpty(displayDesc.fontColor)){
            // An unparseable colour string is logged and ignored, leaving the title's current
            // colour. An absent colour also leaves the colour from the last bind unchanged.
            try {
                titleText.setTextColor(Color.parseColor(displayDesc.fontColor));
            }catch (Exception e){
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageSubFunctionItemView");
                e.printStackTrace();
            }

        }
        itemContainer.setOnClickListener(v -> onItemClick(data,v));

        if (redDotText != null && !TextUtils.isEmpty(displayDesc.redDot)) {
            redDotText.setText(displayDesc.redDot);
            redDotText.setVisibility(VISIBLE);
        } else {
            redDotText.setVisibility(GONE);
        }

        // The animations are only touched when both animation views exist in the layout.
        if (pulseImage != null && flashImage != null) {
            if (displayDesc.isShowGif) {
                startGifAnimations();
            } else {
                // Turning the effect off releases the sets as well as cancelling them, so a later
                // attach does not start them again. The animation views are then hidden.
                cancelGifAnimations(true);
                pulseImage.setVisibility(GONE);
                flashImage.setVisibility(GONE);
            }
        }
    }

}
