/*
 * Shows a full-screen popup centred over the current activity, filled from a PopupResult with a
 * title, detail text, an optional remote background and an optional tap-through link. A caller
 * builds it and calls show, which refuses to run while another popup of this class is showing or
 * when the current activity is unusable. If the checks pass, show records an exposure, binds the
 * data and displays the window. A static field holds the visible popup until dismissal or a failed
 * show, and MainPagePopupManager is told each time visibility changes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class MarketInfoOfficerPopup extends PopupWindow implements View.OnClickListener{
    private Context context;

    private RelativeLayout rootLayout;

    private TextView titleView;
    private TextView detailView;
    private ImageView closeButton;

    /**
     * Points at the popup currently shown, or null; showPopup sets it, and dismiss, the dismiss
     * listener and a failed showPopup reset it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static MarketInfoOfficerPopup instance;

    public MarketInfoOfficerPopup(Context context) {
        // The layout is inflated without a parent and sized MATCH_PARENT in both directions with
        // focusable false, so it covers the whole window.
        super(View.inflate(context, R.layout.x_popup_market_info_officer, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        /**
         * 将 mLayoutInScreen 字段反射设置为true
         */
        try {
            // If the field cannot be found or written, the exception is logged and construction
            // carries on with PopupWindow's default layout behaviour.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, Boolean.TRUE);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerPopup");
            e.printStackTrace();
        }
        this.context = context;
        initViews();
        setOnDismissListener(() -> clearInstance());
    }

    private void initViews() {
        View contentView = getContentView();
        rootLayout = contentView.findViewById(R.id.rl_root);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        detailView = (TextView) contentView.findViewById(R.id.tv_detail);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    private void setContentBackground(Drawable drawable) {
        rootLayout.setBackground(drawable);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * Each non-empty field overrides only its own view, and empty fields keep the layout's
     * defaults. The background arrives through a callback, so it may be applied after the popup is
     * already visible.
     */
    public void bindData(PopupResult result) {
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.bgPic)) {
            ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), result.bgPic, drawable -> setContentBackground(drawable));
        }
        if (!TextUtils.isEmpty(result.title)) {
            titleView.setText(Html.fromHtml(result.title));
        }
        if (!TextUtils.isEmpty(result.detail)) {
            detailView.setText(Html.fromHtml(result.detail));
        }
        if (!TextUtils.isEmpty(result.target_url)) {
            // The content area becomes clickable only when a link is present; otherwise only the
            // close button reacts.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerPopup$1");
                    // Navigation runs first, then the event is recorded, and only then is the
                    // popup dismissed.
                    PluginWorkHelper.jump(result.target_url);
                    StatServiceUtil.trackEvent("行情信息官", "function", "中间弹窗_关闭");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal, from either click handler or elsewhere, passes here, so the manager
        // always hears that the popup is hidden.
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Returns this in every case, even when nothing was shown because another instance is visible.
     * The activity checks avoid showing into a window that is inactive or already destroyed.
     */
    public MarketInfoOfficerPopup show(PopupResult result) {
        if (instance != null && instance.isShowing()) {
            return this;
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        // The exposure is recorded before showing, so it is counted even if showPopup then fails.
        ShowServiceUtil.trackShow("行情信息官", "中间弹窗_曝光");
        bindData(result);
        showPopup(activity);
        return this;
    }

    /**
     * Public, so a direct call skips show's checks and exposure tracking. The instance and the
     * manager flag are set before showing and rolled back if showAtLocation or update throws.
     */
    public void showPopup(Activity activity) {
        instance = this;
        try {
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerPopup");
            clearInstance();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/MarketInfoOfficerPopup");
        // Only the close button is handled here. The popup is dismissed first, then the click is
        // recorded.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            StatServiceUtil.trackClickEvent("行情信息官", "function", "中间弹窗_关闭_点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
