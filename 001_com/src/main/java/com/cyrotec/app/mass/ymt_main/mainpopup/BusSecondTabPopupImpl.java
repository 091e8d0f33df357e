/*
 * Base class for bottom bubble popups, with at most one tracked as showing in the static
 * currentPopup. showPopup closes any tracked popup and checks that the current activity can host a
 * window. It then stores the PopupResult, binds the shared title, content, button image and click
 * targets, and lets the subclass bind its own data. Finally it shows the window at the bottom of
 * the decor view with an enter animation. Subclasses supply the layout, the statistics names and
 * the custom binding. Every dismissal clears currentPopup and posts a visibility event of false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 气泡弹窗基类
 */
@NBSInstrumented
public abstract class BusSecondTabPopupImpl extends PopupWindow implements View.OnClickListener {
    /**
     * 上下文
     */
    protected final Context context;

    /**
     * 正在展现的弹窗
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    protected static BusSecondTabPopupImpl currentPopup;

    /**
     * 弹窗根布局
     */
    protected LinearLayout container;

    /**
     * 弹窗动效控制根布局
     */
    protected LinearLayout animatedLayout;

    /**
     * 弹窗主图ImageView
     */
    protected ImageView mainImage;

    /**
     * 弹窗按钮图ImageView
     */
    protected ImageView buttonImage;

    /**
     * 标题
     */
    protected TextView titleText;

    /**
     * 内容
     */
    protected TextView contentText;

    /**
     * 关闭按钮
     */
    protected View closeButton;

    /**
     * 气泡按钮
     */
    protected View bubble;

    /**
     * 弹窗实体
     */
    protected PopupResult popupResult;

    /**
     * Set in bindData to "_" plus the topic type, or to an empty string when there is none. For
     * example, a topicType of 3 gives "_3", and the show function becomes "展示气泡框_3".
     */
    protected String topicSuffix;

    public BusSecondTabPopupImpl(Context context) {
        super(context);
        // getLayoutId, and initCustomView through initView, run inside this base constructor
        // before any subclass field initializers, so overrides must not depend on subclass
        // instance state.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);

        this.context = context;

        // Sets PopupWindow's private mLayoutInScreen flag by reflection. If the field is missing
        // or inaccessible, the error is logged and construction continues without it.
        try {
            final Field mLayoutInScreen = PopupWindow.class.getDeclaredField
                    ("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, Boolean.TRUE);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusSecondTabPopupImpl");
            e.printStackTrace();
        }

        initView();

        // Clears currentPopup on every dismissal; the dismiss override below also clears it
        // directly.
        setOnDismissListener(() -> {
            clearCurrentPopup();
        });
    }

    /**
     * 获得子类弹窗根布局id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 子类初始化自定义控件
     */
    protected abstract void initCustomView();

    /**
     * 获得子类展示统计的function
     */
    protected abstract String getShowFunction();

    /**
     * 子类绑定自定义数据
     */
    protected abstract void bindCustomData(PopupResult popupResult);

    private void initView() {
        View root = getContentView();
        container = root.findViewById(R.id.app_bar_layout);
        animatedLayout = root.findViewById(R.id.animated_layout);
        mainImage = root.findViewById(R.id.img_main);
        titleText = root.findViewById(R.id.tv_title);
        contentText = root.findViewById(R.id.tv_content);
        buttonImage = root.findViewById(R.id.btn_click);
        bubble = root.findViewById(R.id.ll_bubble);
        closeButton = root.findViewById(R.id.area_close);

        initCustomView();
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    /**
     * 自定义消失动画
     */
    public void dismissWithAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts on whichever popup is tracked when the animation ends, and only if that
                // popup is still showing.
                animatedLayout.setVisibility(View.GONE);
                if (currentPopup != null && currentPopup.isShowing()) {
                    currentPopup.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animatedLayout.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
        // Tells subscribers that no bubble is visible any more.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    /**
     * 绑定数据
     */
    public void bindData(PopupResult confirmResult) {

        // A null result leaves the views and click listeners unbound, so the bubble and the close
        // area do nothing.
        if (confirmResult == null) {
            return;
        }

        /**
         * 弹窗主题
         */
        topicSuffix = confirmResult.topicType != null ? "_" + confirmResult.topicType : "";

        // A null title or content is turned into an empty string before HTML parsing, so the old
        // text is replaced.
        String title = confirmResult.title == null ? "" : confirmResult.title;
        titleText.setText(Html.fromHtml(title));

        String text = confirmResult.content == null ? "" : confirmResult.content;
        contentText.setText(Html.fromHtml(text));

        ImageLoadManager.loadImage(context, confirmResult.buttonImage, buttonImage);

        // Click listeners are attached only here, so taps do nothing until data has been bound.
        bubble.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bindCustomData(confirmResult);
    }

    /**
     * 设置数据并显示
     */
    public BusSecondTabPopupImpl showPopup(PopupResult confirmResult) {
        // A showing bubble is dismissed at once here, without the exit animation.
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // If the activity is missing, inactive or destroyed, nothing is bound or shown and this
        // instance is returned, though an earlier popup may already have been closed above.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }

        // onClick later reads targetUrl from this stored result.
        popupResult = confirmResult;

        bindData(popupResult);

        showInActivity(activity);

        return this;
    }

    /**
     * 弹窗数据绑定后显示弹窗并播放弹进动画
     */
    public void showInActivity(Activity activity) {

        // Tracked before the try block, so currentPopup stays set even if showing throws.
        currentPopup = this;

        try {
            ShowServiceUtil.trackEventWithFunction(getStatPage(), getShowFunction());

            // Anchored to the bottom of the decor view and raised by the px_88 dimension,
            // converted through SizeUtil.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, SizeUtil.px(R.dimen.px_88));

            update();

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter);
            animatedLayout.setVisibility(View.VISIBLE);
            animatedLayout.startAnimation(animation);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/BusSecondTabPopupImpl");
        }
    }

    /**
     * 按钮点击
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // The per-instance fast-click check returns before the instrumentation enter call. The
        // 1500 ms check below returns after it, so that path calls the exit itself.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/BusSecondTabPopupImpl");
        int id = v.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1500)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else {

            // Both branches record a statistics event under getStatPage and close with the exit
            // animation. The bubble branch opens popupResult.targetUrl first.
            if (id == R.id.area_close) {
                StatServiceUtil.trackEventWithValidation(getStatPage(), "function", "点击关闭");
                dismissWithAnimation();
            } else if (id == R.id.ll_bubble) {
                StatServiceUtil.trackEventWithValidation(getStatPage(), "function", "点击气泡框");
                PluginWorkHelper.jump(popupResult.targetUrl);
                dismissWithAnimation();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获得统计事件Tag
     */
    protected abstract String getStatPage();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

    }
}
