/*
 * Shows a centered failure notice whose background image, HTML text and optional tap target come
 * from a PopupResult. show keeps a popup that is already visible instead of replacing it.
 * Otherwise it records an exposure, binds the data and attaches the window through showAt. showAt
 * reports visible to MainPagePopupManager and dismiss reports not visible. The static instance
 * that show checks is set in showAt and cleared by dismiss and the dismiss listener.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class XLTWarnPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView contentText;
    private RelativeLayout container;
    /**
     * Live popup handle; while it is showing, show will not display another.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static XLTWarnPopup instance;

    public XLTWarnPopup(Context context) {
        super(View.inflate(context, R.layout.dialog_xlt_warn_layout, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);

        try {
            // Same reflective mLayoutInScreen switch as the other main-page popups; a failure is
            // logged and ignored.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/XLTWarnPopup");
            e.printStackTrace();
        }

        this.context = context;
        initViews();
        setOnDismissListener(() -> clearInstance());
    }

    private void initViews() {
        View popupView = getContentView();
        container = popupView.findViewById(R.id.container);
        popupView.findViewById(R.id.iv_close_pop).setOnClickListener(this);
        contentText = popupView.findViewById(R.id.tv_content);
    }

    /**
     * Runs from the image loader's callback, so the background may arrive after the popup is
     * visible.
     */
    private void applyBackground(Drawable drawable) {
        container.setBackground(drawable);
    }

    /**
     * Opens the target URL, records the click and closes. bindData wires this only when targetUrl
     * is non-empty.
     */
    private void onContainerClick(PopupResult data, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(data.targetUrl);
        StatServiceUtil.trackEventWithValidation("失败弹窗", "function", "弹窗_点击");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * 绑定弹窗内容数据
     *
     * @param data 弹窗数据
     */
    public void bindData(PopupResult data) {
        if (data != null) {
            ImageLoadManager.loadDrawable(context, data.bgImg, drawable -> applyBackground(drawable));
            // Falls back to subTitle when content is empty; for example, content "" with subTitle
            // "x" shows x. When both are empty, the text is cleared so no earlier text remains.
            String content = TextUtils.isEmpty(data.content) ? data.subTitle : data.content;
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(Html.fromHtml(content));
            } else {
                contentText.setText("");
            }
            if (!TextUtils.isEmpty(data.targetUrl)) {
                // Tappable only with a target URL; otherwise the listener is removed so an earlier
                // binding cannot open a stale link.
                container.setOnClickListener(v -> onContainerClick(data, v));
            } else {
                container.setOnClickListener(null);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        // Both the close button and a container tap end here, so the manager always hears that
        // nothing is visible.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * 显示失败提示弹窗（已有弹窗显示时不再显示）
     *
     * @param popupResult 弹窗内容
     */
    public XLTWarnPopup show(PopupResult popupResult) {
        //确保同一时间只有一个弹窗
        if (instance != null && instance.isShowing()) {
            // A visible instance wins: this popup is neither bound nor shown.
            return this;
        }
        Activity mActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (mActivity != null && mActivity.getWindow().isActive() && !mActivity.isDestroyed()) {
            // Counted before showing, so the exposure is recorded even if attaching later throws.
            ShowServiceUtil.trackEventWithFunction("失败弹窗", "弹窗_曝光");
            bindData(popupResult);
            showAt(mActivity);
        }

        return this;
    }

    public void showAt(Activity activity) {
        instance = this;
        try {
            // Reported visible before attaching; if attaching throws, dismiss reports false again.
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/XLTWarnPopup");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/XLTWarnPopup");
        // Only the close icon is wired to this listener.
        if (v.getId() == R.id.iv_close_pop) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("失败弹窗", "function", "关闭");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
