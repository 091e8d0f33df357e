/*
 * Full-screen popup that invites the user to add a buyer or seller home-screen widget, with an
 * animation, optional HTML text, an add button and a close button. show first closes any popup
 * held in the static currentPopup. It then binds this instance to the RxEvents bus so the
 * "close_app_widget_guide_pop" event can close it, fills the views through initData, and shows it
 * centered over the current activity. The add button passes the caller's AppWidgetAddListener to
 * AppWidgetUtil, and the close button reports a close event to that listener.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.listener.AppWidgetAddListener;
import com.cyrotec.app.plugin.common.util.AppWidgetUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.Field;

@NBSInstrumented
public class AppWidgetGuidePopup extends PopupWindow {
    /**
     * Holds the popup that is on screen so show can close it before opening another. showPopup
     * sets it; dismiss and the dismiss listener clear it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static AppWidgetGuidePopup currentPopup = null;

    private final Context context;
    private GifView gifView;
    private TextView addButton;
    private ImageView closeButton;
    private TextView contentText;
    private AppWidgetAddListener addListener;
    private UnBinder binder;


    /**
     * Inflates the layout at full-screen size with focusable false. If the reflective write to
     * PopupWindow's private field fails, the error is logged and the popup is still built.
     */
    public AppWidgetGuidePopup(Context context) {
        super(View.inflate(context, 2131493093, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;
        try {
            @SuppressLint("BlockedPrivateApi") Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true); //允许弹窗状态栏透明
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/AppWidgetGuidePopup");
            e.printStackTrace();
        }
        initViews();
        // PopupWindow calls this on any dismissal, including the direct super.dismiss in
        // onAddClicked that skips the overridden cleanup. As a result, currentPopup is cleared on
        // every path.
        setOnDismissListener(AppWidgetGuidePopup::clearCurrentPopup);
    }

    private void initViews() {
        View contentView = getContentView();
        addButton = contentView.findViewById(R.id.btn_ok);
        closeButton = contentView.findViewById(R.id.iv_close);
        gifView = contentView.findViewById(R.id.gif_view);
        contentText = contentView.findViewById(R.id.text_content);
    }

    /**
     * On MIUI or Funtouch OS the popup stays open after the add request. Elsewhere it closes
     * through PopupWindow's own dismiss, which leaves the listener, the binder and AppWidgetUtil's
     * listener in place.
     */
    private void onAddClicked(String appWidgetType, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("桌面组件引导弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_点击添加" : "卖家弹窗_点击添加");
        AppWidgetUtil.getInstance().addAppWidget(appWidgetType, addListener);
        if (!OSUtil.getInstance().isMiui() && !OSUtil.getInstance().isFuntouchOs()) {
            super.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    /**
     * The listener is told about the close before dismiss runs, because dismiss sets addListener
     * to null.
     */
    private void onCloseClicked(String appWidgetType, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (addListener != null) {
            addListener.addEvent(AppWidgetUtil.EVENT_DIALOG_CLOSE);
        }
        StatServiceUtil.trackEventWithValidation("桌面组件引导弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_点击关闭" : "卖家弹窗_点击关闭");
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reached through the generated event binder when the close event is posted on the bus.
     */
    @Receive(tag = "close_app_widget_guide_pop", thread = 1)
    public void close(Object object) {
        dismiss();
    }

    /**
     * After the window closes, this popup no longer holds the caller's listener, and AppWidgetUtil
     * is left with no add listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (currentPopup != null) {
            currentPopup = null;
        }
        if (addListener != null){
            addListener = null;
        }
        if (binder != null && binder.isUnbind()){
            binder.unbind();
        }
        AppWidgetUtil.getInstance().setAppWidgetAddListener(null);
    }

    /**
     * A buyer or seller type picks the animation; any other or empty type leaves the gif view
     * unchanged. The click handlers capture appWidgetType, so it must be non-null when a button is
     * tapped.
     */
    public void initData(String appWidgetType, String content) {

        if (!TextUtils.isEmpty(appWidgetType)) {
            if (appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE)) {
                gifView.setGifResource(2131623938);
            }
        }
        if (!TextUtils.isEmpty(appWidgetType)) {
            if (appWidgetType.equals(AppWidgetUtil.SELLER_APP_WIDGET_TYPE)) {
                gifView.setGifResource(2131623985);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(Html.fromHtml(content));
        }
        addButton.setOnClickListener(v -> onAddClicked(appWidgetType, v));
        closeButton.setOnClickListener(v -> onCloseClicked(appWidgetType, v));
    }

    /**
     * The popup is built and shown only when the current activity exists, has an active window and
     * is not destroyed. Otherwise nothing is bound or shown, though this is still returned.
     * appWidgetType must be non-null because the tracking line calls equals on it.
     */
    public AppWidgetGuidePopup show(String appWidgetType, String content, AppWidgetAddListener addListener) {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            binder = RxEvents.getInstance().binding(this);
            this.addListener = addListener;
            initData(appWidgetType, content);
            showPopup(activity);
            StatServiceUtil.trackEventWithValidation("桌面组件引导弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_弹出" : "卖家弹窗_弹出");
        }

        return this;
    }

    /**
     * Sets currentPopup before showing so a later show can find it. Any exception from showing
     * over the decor view is logged, not thrown, and currentPopup stays set.
     */
    public void showPopup(Activity activity) {
        currentPopup = this;
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/AppWidgetGuidePopup");
        }
    }
}
