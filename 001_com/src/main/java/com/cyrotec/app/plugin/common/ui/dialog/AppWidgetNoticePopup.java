/*
 * Full-screen popup for a buyer or seller home-screen widget, showing an icon, an HTML title and
 * message, and two buttons. One button reports a close event to the caller's AppWidgetAddListener;
 * the other reports a go-desktop event and opens the home screen. show closes any popup held in
 * the static currentPopup, binds this instance to the RxEvents bus so
 * "close_app_widget_notice_pop" can close it, then fills the views and shows it centered over the
 * current activity. Closing by button, by bus event or by dismiss drops currentPopup and the
 * caller's listener.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class AppWidgetNoticePopup extends PopupWindow {
    /**
     * Holds the popup that is on screen so show can close it before opening another. showPopup
     * sets it; dismiss, close and the dismiss listener clear it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static AppWidgetNoticePopup currentPopup = null;

    private final Context context;
    private TextView retryButton;
    private TextView desktopButton;
    private TextView titleText;
    private TextView messageText;
    private ImageView iconView;
    private UnBinder binder;
    private AppWidgetAddListener addListener;

    /**
     * Inflates the layout at full-screen size with focusable false. If the reflective write to
     * PopupWindow's private field fails, the error is logged and the popup is still built.
     */
    public AppWidgetNoticePopup(Context context) {
        super(View.inflate(context, 2131493094, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        setClippingEnabled(true);
        this.context = context;
        try {
            @SuppressLint("BlockedPrivateApi") Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true); //允许弹窗状态栏透明
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/AppWidgetNoticePopup");
            e.printStackTrace();
        }
        initViews();
        // PopupWindow calls this on any dismissal, so currentPopup is cleared even by paths that
        // skip the overridden dismiss.
        setOnDismissListener(AppWidgetNoticePopup::clearCurrentPopup);
    }

    private void initViews() {
        View contentView = getContentView();
        titleText = contentView.findViewById(R.id.text_content);
        messageText = contentView.findViewById(R.id.text_message_content);
        retryButton = contentView.findViewById(R.id.btn_ok);
        desktopButton = contentView.findViewById(R.id.btn_cancel);
        iconView = contentView.findViewById(R.id.desktop_icon);
    }

    /**
     * Reports EVENT_DIALOG_CLOSE before dismissing, because dismiss sets addListener to null. This
     * method itself only notifies the listener, closes the popup and logs the tap.
     */
    private void onRetryClicked(String appWidgetType, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (addListener != null) {
            addListener.addEvent(AppWidgetUtil.EVENT_DIALOG_CLOSE);
        }
        dismiss();
        StatServiceUtil.trackEventWithValidation("桌面组件失败弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_再次尝试" : "卖家弹窗_再次尝试");
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void clearCurrentPopup() {
        currentPopup = null;
    }

    /**
     * The listener is notified first, for the same reason as in onRetryClicked.
     * FLAG_ACTIVITY_NEW_TASK is required because the home intent is started from the application
     * context rather than an activity.
     */
    private void onGoDesktopClicked(String appWidgetType, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        if (addListener != null) {
            addListener.addEvent(AppWidgetUtil.EVENT_GO_DESKTOP);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        BaseYMTApp.getAppContext().startActivity(intent);
        dismiss();
        StatServiceUtil.trackEventWithValidation("桌面组件失败弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_前往桌面" : "卖家弹窗_前往桌面");
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Bus handler for the close event. It calls PopupWindow's dismiss directly and then repeats
     * the same cleanup as the dismiss override, so both paths end in the same state.
     */
    @Receive(tag = "close_app_widget_notice_pop", thread = 1)
    public void close(Object object) {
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
    }

    /**
     * Closes the window and drops currentPopup and the caller's listener. Unlike the guide popup,
     * it leaves AppWidgetUtil's add listener untouched.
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
    }

    /**
     * An empty title or message leaves the layout's own text. appWidgetType must be non-null
     * because equals is called on it directly; a type other than buyer or seller leaves the icon
     * background unchanged.
     */
    public void initData(String appWidgetType, String title, String message) {

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(Html.fromHtml(title));
        }
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(Html.fromHtml(message));
        }
        if (appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE)) {
            iconView.setBackgroundResource(2131232013);
        } else if (appWidgetType.equals(AppWidgetUtil.SELLER_APP_WIDGET_TYPE)) {
            iconView.setBackgroundResource(2131233768);
        }
        retryButton.setOnClickListener(v -> onRetryClicked(appWidgetType, v));
        desktopButton.setOnClickListener(v -> onGoDesktopClicked(appWidgetType, v));
    }

    /**
     * The earlier popup is dismissed before this one's fields are set. If it is this same
     * instance, that order matters: dismiss nulls addListener, which is then set again. Nothing is
     * bound or shown if the current activity is missing, inactive or destroyed, but this is still
     * returned.
     */
    public AppWidgetNoticePopup show(String appWidgetType, String title, String message, AppWidgetAddListener addListener) {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            this.addListener = addListener;
            binder = RxEvents.getInstance().binding(this);
            initData(appWidgetType, title, message);
            showPopup(activity);
            StatServiceUtil.trackEventWithValidation("桌面组件失败弹窗", "function", appWidgetType.equals(AppWidgetUtil.BUYER_APP_WIDGET_TYPE) ? "买家弹窗_弹出" : "卖家弹窗_弹出");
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
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/dialog/AppWidgetNoticePopup");
        }
    }
}
