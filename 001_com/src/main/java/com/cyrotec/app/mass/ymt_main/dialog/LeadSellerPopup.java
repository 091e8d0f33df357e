/*
 * Shows a full-width banner at the top of the current activity, filled from a PopupResult. The
 * banner slides down into view. It closes after four seconds, on an upward swipe, or after a click
 * that opens a link. The constructor inflates the layout, finds the views and attaches the swipe
 * detector. show() fills the views, displays the window and schedules the timed close. A static
 * reference lets show() dismiss the previous banner first, and dismiss() clears that reference and
 * tells MainPagePopupManager the popup is hidden, mirroring the visible call made in show().
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.view.AvatarsLayout;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * The container and the button both use this instance as their click listener, and onClick tells
 * them apart by view id.
 */
@NBSInstrumented
public class LeadSellerPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;
    private PopupResult popupResult;
    private ImageView iconView;
    private TextView msgView;
    private AvatarsLayout avatarsLayout;
    private TextView text2View;
    private TextView text1View;
    private TextView buttonView;
    private ImageView arrowView;
    private ImageView onlineIconView;
    private View containerView;
    /**
     * The banner most recently passed through show(), or null once it is dismissed. It is shared
     * by all instances, so a new banner can close the old one and the timer can find the banner to
     * close.
     */
    private static LeadSellerPopup currentPopup;
    private GestureDetector gestureDetector;
    /**
     * Closes whichever banner is current, not necessarily this one. Because dismiss() removes this
     * runnable from contentView, a banner that was replaced early cannot close its successor.
     */
    private final Runnable autoDismissRunnable = () -> dismissCurrent();
    /**
     * Minimum upward travel, in pixels of the touch y coordinate, between the first and last event
     * of a fling.
     */
    private static final float FLING_DISTANCE_THRESHOLD = 50.0F;// 滑动距离阈值

    /**
     * Reads containerView, so it must run after initViews(). Without a PopupResult no detector is
     * attached and the banner cannot be swiped away.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGesture() {
        if (popupResult == null) {
            return;
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is where the fling started and e2 where it ended, so a positive difference
                // means upward movement. Going from y 300 to y 220 gives 80, which exceeds 50 and
                // closes the banner; downward or small flings return false.
                if (e1.getY() - e2.getY() > FLING_DISTANCE_THRESHOLD) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // 给容器视图设置触摸监听，上滑关闭
        containerView.setOnTouchListener((v, event) -> {
            // Returns the detector's result, so events it does not consume fall through to the
            // container's own touch handling and taps still reach onClick.
            return gestureDetector.onTouchEvent(event);
        });
    }

    private void initViews() {
        // 初始化视图
        contentView = getContentView();
        containerView = contentView.findViewById(R.id.ll_container);
        containerView.setOnClickListener(this);
        iconView = contentView.findViewById(R.id.iv_icon);
        msgView = contentView.findViewById(R.id.tv_msg);
        avatarsLayout = contentView.findViewById(R.id.al_avatars);
        onlineIconView = contentView.findViewById(R.id.iv_online_icon);
        text1View = contentView.findViewById(R.id.tv_title);
        text2View = contentView.findViewById(R.id.tv_text2);
        buttonView = contentView.findViewById(R.id.tv_button);
        arrowView = contentView.findViewById(R.id.iv_arrow);
        buttonView.setOnClickListener(this);
    }

    public LeadSellerPopup(@NonNull Context context, PopupResult popupResult) {
        // The width is the full screen, the height is the px_240 dimension, and focusable is
        // false, so the popup does not take focus.
        super(View.inflate(context, R.layout.layout_popup_lead_seller, null),
                DisplayUtil.getScreenWidth(),
                SizeUtil.px(R.dimen.px_240),
                false);

        // Sets PopupWindow's private mLayoutInScreen flag through reflection. If the field cannot
        // be found or written, the error is logged and the banner is built without the flag.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this,true);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
            e.printStackTrace();
        }

        setClippingEnabled(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 透明背景
        // Assigned after super() because the superclass call must come first; setupGesture() below
        // reads both fields.
        this.context = context;
        this.popupResult = popupResult;

        initViews();

        setupGesture();
    }

    /**
     * Looks up a static int in R.dimen by field name through reflection. It returns 1 if no field
     * has that name or the field cannot be read. The argument passed to getInt is ignored because
     * the field is static.
     */
    public int getDimenValue(String dimenName) {
        int value = 1;
        try {
            Field field = R.dimen.class.getField(dimenName);
            value = field.getInt(dimenName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
            //ignore
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
            //ignore
        }
        return value;
    }

    /**
     * Called from show() before the window appears. Each section is shown or hidden depending on
     * whether its PopupResult field is empty.
     */
    private void bindData() {

        if (!TextUtils.isEmpty(popupResult.icon)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, popupResult.icon, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.msg)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(popupResult.msg);
            // A color string that cannot be parsed is logged, and the message keeps its layout
            // color.
            if (!TextUtils.isEmpty(popupResult.msgColor)) {
                try {
                    msgView.setTextColor(Color.parseColor(popupResult.msgColor));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
                    e.printStackTrace();
                }
            }
        } else {
            msgView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.buttonMsg)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(popupResult.buttonMsg);
        } else {
            buttonView.setVisibility(View.GONE);
        }

        // Either a single portrait or a non-empty portraits list is enough to show the avatars.
        // The arrow appears only when the list has entries, and it is left untouched when the
        // avatars are hidden.
        if (!TextUtils.isEmpty(popupResult.portrait) || !ListUtil.isEmpty(popupResult.portraits)) {
            avatarsLayout.setVisibility(View.VISIBLE);
            avatarsLayout.setData(popupResult.portraits, popupResult.portrait);
            if (!ListUtil.isEmpty(popupResult.portraits)) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        } else {
            avatarsLayout.setVisibility(View.GONE);
        }

        // The online badge needs a single portrait and an empty list, so it never appears beside a
        // group of avatars.
        if (!TextUtils.isEmpty(popupResult.onlineIcon) && !TextUtils.isEmpty(popupResult.portrait) && ListUtil.isEmpty(popupResult.portraits)) {
            onlineIconView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, popupResult.onlineIcon, onlineIconView);
        } else {
            onlineIconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.text1)) {
            // text1 and text2 are parsed as HTML, so markup in them renders as styling.
            text1View.setText(Html.fromHtml(popupResult.text1));
            text1View.setVisibility(View.VISIBLE);
        } else {
            text1View.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(popupResult.text2)) {
            text2View.setText(Html.fromHtml(popupResult.text2));
            text2View.setVisibility(View.VISIBLE);
        } else {
            text2View.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels the pending auto-close, sets currentPopup to null even if this instance is not the
     * current one, and reports the popup as hidden.
     */
    @Override
    public void dismiss() {
        contentView.removeCallbacks(autoDismissRunnable);
        super.dismiss();
        currentPopup = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * If there is no current activity, or its window is inactive or destroyed, this returns
     * without showing. Any earlier banner has already been dismissed by that point.
     */
    public void show() {

        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return;
        }

        currentPopup = this;

        try {
            ShowServiceUtil.trackEventWithFunction("提商家主动电话", "消息提醒_弹窗_曝光");
            // Views are filled before showAtLocation so the banner appears with its content. An
            // exception anywhere in this block is logged, not thrown.
            bindData();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Placed at the top of the activity's decor view, 120 pixels down.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 120);
            update();
            // 入场动画
            Animation showAnim = new TranslateAnimation(0, 0, -500, 0); // 从上方进入
            showAnim.setDuration(400);
            showAnim.setInterpolator(new DecelerateInterpolator());
            contentView.startAnimation(showAnim);

            // After 4 s this closes the popup, unless dismiss() has already cancelled it.
            contentView.postDelayed(autoDismissRunnable, 4000L);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
        }

    }

    /**
     * Static so that the runnable acts on the shared reference. Any exception from dismissing is
     * logged instead of propagating.
     */
    private static void dismissCurrent() {
        try {
            if (currentPopup != null && currentPopup.isShowing()) {
                currentPopup.dismiss();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");
        }
    }

    @Override
    public void onClick(View v) {

        // Repeat taps flagged by XClickUtil return before the instrumentation enter call, so enter
        // and exit stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/LeadSellerPopup");

        int i = v.getId();
        if (i == R.id.ll_container) {
            // With no targetUrl, a container click does nothing and the banner stays up until the
            // timer fires or the user swipes.
            if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                PluginWorkHelper.jump(popupResult.targetUrl);
                StatServiceUtil.trackEventChecked("提商家主动电话", "function", "分发弹框_弹窗_点击");
                dismiss();
            }

        } else if (i == R.id.tv_button) {
            // The button prefers its own buttonTargetUrl and falls back to targetUrl; with
            // neither, the tap does nothing.
            if (!TextUtils.isEmpty(popupResult.buttonTargetUrl)) {
                PluginWorkHelper.jump(popupResult.buttonTargetUrl);
                StatServiceUtil.trackEventChecked("提商家主动电话", "function", "分发弹框_弹窗_按钮点击");
                dismiss();
            } else if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                PluginWorkHelper.jump(popupResult.targetUrl);
                StatServiceUtil.trackEventChecked("提商家主动电话", "function", "分发弹框_弹窗_点击");
                dismiss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
