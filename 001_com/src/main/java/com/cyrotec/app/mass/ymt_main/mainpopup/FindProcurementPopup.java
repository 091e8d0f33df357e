/*
 * Shows a full-screen popup with a prompt image, product tags, an optional countdown and a button
 * image. The countdown ending or a tap on the main area jumps to targetUrl and closes the popup;
 * the close view only closes it. showPopup dismisses any popup held in the static instance and
 * checks the current activity. It then either waits for the image bitmap or fills and shows at
 * once. Both outcomes of the image load fill and show, so the popup appears whether the bitmap
 * arrives or not. dismiss stops the countdown view, tells MainPagePopupManager the popup is
 * hidden, and clears instance.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.feedView.CountDownJumpView;
import com.cyrotec.app.mass.ymt_main.feedView.LineTextView;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 找采购倒计时弹框：支持倒计时跳转、点击跳转与取消
 */
@NBSInstrumented
public class FindProcurementPopup extends PopupWindow {
    // 单例容器（静态持有）
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static FindProcurementPopup instance;

    // UI控件
    private View mainClickView; // 主点击区域（点击跳转）
    private ImageView imageView; // 提示图片
    private LinearLayout productContainer; // 产品标签容器
    private CountDownJumpView countDownView; // 倒计时跳转组件
    private ImageView buttonImageView; // 按钮图片
    private View cancelView; // 取消按钮

    private Context context;

    /**
     * 初始化弹窗
     */
    public FindProcurementPopup(Context context) {
        // Not focusable, because the final argument is false, and full size in both directions.
        // The reflected mLayoutInScreen flag below lets the window cover the status bar; if
        // setting it fails, that is only logged.
        super(LayoutInflater.from(context).inflate(2131493204, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        this.context = context;
        setClippingEnabled(true);
        // 让弹窗覆盖状态栏
        try {
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/FindProcurementPopup");
            e.printStackTrace();
        }

        initViews();

        // 监听弹窗消失时清理单例
        setOnDismissListener(() -> clearInstance());
    }

    /**
     * 初始化UI组件，仅初始化控件引用
     */
    private void initViews() {
        View contentView = getContentView();
        // 1. 主点击区域（跳转链接）
        mainClickView = contentView.findViewById(R.id.rl_container);
        // 2. 提示图片
        imageView = contentView.findViewById(R.id.iv_popup_find_procurement);
        // 3. 产品标签容器
        productContainer = contentView.findViewById(R.id.ll_product_container);
        // 4. 倒计时跳转组件
        countDownView = contentView.findViewById(R.id.count_down_jump_view);
        buttonImageView = contentView.findViewById(R.id.iv_button);
        // 5. 取消按钮
        cancelView = contentView.findViewById(R.id.iv_close);
        // The cancel listener needs no data, so it is set once here; the other listeners depend on
        // data and are set in fillContent.
        cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * 填充弹窗内容
     *
     * @param data   弹窗数据
     * @param bitmap 已加载的图片（可选；若为空则从data中取链接加载）
     */
    public void fillContent(PopupResult data, @Nullable Bitmap bitmap) {
        if (data == null) {
            return;
        }

        // 绑定图片（优先用外部传入的bitmap，避免重复加载）
        if (bitmap != null) {
            // A bitmap already decoded by showPopup is used directly. Otherwise the img URL is
            // loaded into the view, and with neither the view keeps whatever image the layout gave
            // it.
            imageView.setImageBitmap(bitmap);
        } else if (data.img != null) {
            ImageLoadManager.loadImage(context, data.img, imageView);
        }

        // 绑定产品标签
        List<TagViewEntity> targetList = data.productDesc;

        if (targetList != null) {
            // Adds one LineTextView per tag, in list order, to the container; a null list adds
            // none.
            for (TagViewEntity tag : targetList) {
                LineTextView tagView = new LineTextView(context);
                tagView.setUpView(tag);
                productContainer.addView(tagView);
            }
        }

        // 绑定倒计时（有效倒计时才启动）
        final long countdown = data.countdown;
        // A zero or negative countdown starts nothing, so only a tap on the main area or the close
        // view can end the popup.
        if (countdown > 0) {
            countDownView.setTimeOut(countdown, v -> onCountdownJump(data, v));
        }
        // The button view is shown only when buttonImgUrl is non-null.
        if (data.buttonImgUrl != null) {
            buttonImageView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, data.buttonImgUrl, buttonImageView);
        } else {
            buttonImageView.setVisibility(View.GONE);
        }
        mainClickView.setOnClickListener(v -> onJumpClick(data, v)); // 点击跳转
    }

    /**
     * 倒计时结束跳转
     */
    private void onCountdownJump(PopupResult data, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // A null targetUrl is passed to jump as an empty string; the tap handler below does the
        // same.
        PluginWorkHelper.jump(data.targetUrl == null ? "" : data.targetUrl);
        StatServiceUtil.trackEventWithValidation("找采购倒计时弹框", "function", "倒计时跳转");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击弹窗跳转
     */
    private void onJumpClick(PopupResult data, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(data.targetUrl == null ? "" : data.targetUrl);
        StatServiceUtil.trackEventWithValidation("找采购倒计时弹框", "function", "点击跳转");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Unlike the two jump paths, cancel dismisses before tracking.
        dismiss();
        StatServiceUtil.trackEventWithValidation("找采购倒计时弹框", "function", "取消");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 清理单例（弹窗消失时调用）
     */
    private static void clearInstance() {
        instance = null;
    }

    /**
     * 图片加载完成后，用加载的bitmap填充内容并显示弹窗
     */
    private void onImageLoaded(PopupResult data,
                               Activity activity, @Nullable Bitmap bitmap) {
        fillContent(data, bitmap);
        showWindow(activity);
    }

    /**
     * 图片加载失败时，仍填充内容并显示弹窗（依赖data中的图片链接加载）
     */
    private void onImageError(PopupResult data,
                              Activity activity, Throwable e) {
        fillContent(data, null); // 不传bitmap，触发控件加载逻辑
        showWindow(activity);
    }

    @Override
    public void dismiss() {
        // destory is called on every dismissal, and the null check covers a layout that has no
        // countdown view.
        super.dismiss();
        if (countDownView != null) {
            countDownView.destory();
        }
        MainPagePopupManager.getInstance().onPopupVisibleChanged(Boolean.FALSE);
        instance = null;
    }

    /**
     * 显示弹窗（入口）
     */
    public FindProcurementPopup showPopup(PopupResult data) {
        // 避免重复显示
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // 安全获取Activity并显示弹窗
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        // 有图片时先加载图片再显示
        if (data != null && data.img != null) {
            // Filling and showing happen in whichever callback fires. The activity check above is
            // not repeated inside those callbacks.
            ImageLoadManager.loadBitmap(context, data.img).subscribe(bitmap -> onImageLoaded(data, activity, bitmap),
                    error -> onImageError(data, activity, error));
        } else {
            // 无图片时直接填充
            fillContent(data, null);
            // With null data, fillContent returns at once and the layout is shown unfilled.
            showWindow(activity);
        }
        return this;
    }

    /**
     * 显示弹窗
     */
    public void showWindow(Activity activity) {
        // instance is set and the manager is told the popup is visible before showAtLocation runs.
        // If showing throws, the catch calls dismiss, which undoes both.
        instance = this;
        try {
            ShowServiceUtil.trackEventWithFunction("找采购倒计时弹框", "弹窗显示");
            // 标记弹窗显示状态
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // 显示弹窗（需activity非空，上面已判断）
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/FindProcurementPopup");
            dismiss();
        }
    }
}
