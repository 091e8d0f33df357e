/*
 * Shows a full-screen popup over the current activity, fills its title, subtitle, icon and two
 * button labels from a PopupResult, and on confirm opens the result's target URL through
 * PluginWorkHelper.jump. A static field tracks the instance on screen: show() dismisses any
 * earlier one, showAt() stores this one, and dismiss() and the dismiss listener clear it. show()
 * binds and displays only when the current activity's window is active and the activity is not
 * destroyed. Each dismissal reports the popup as hidden to MainPagePopupManager, and show and
 * click events go to the stat services.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
public class XiaotianWechatAddV2Popup extends PopupWindow implements View.OnClickListener {

    private ImageView iconView;
    private TextView exitButton;
    private TextView confirmButton;

    private TextView titleView;
    private TextView subTitleView;
    /**
     * Set only by bindData. It stays null if bindData never ran or got a null result, and confirm
     * then passes null to jump.
     */
    private String targetUrl;

    public XiaotianWechatAddV2Popup(Context context) {
        // The content view fills the screen in both dimensions, and the trailing false makes the
        // window not focusable.
        super(View.inflate(context, R.layout.popup_xiaotian_wechat_add_v2, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        this.setClippingEnabled(true);

        // let the popup be laid out over the whole screen
        try {
            // Reflection on a private PopupWindow field. If the field is absent or inaccessible,
            // the error is logged and the popup keeps the default layout behaviour.
            Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreen.setAccessible(true);
            layoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddV2Popup");
            e.printStackTrace();
        }
        initViews();

        // The listener runs whenever the window is dismissed, so the static reference is dropped
        // on that path as well.
        setOnDismissListener(() -> clearInstance());
    }

    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static XiaotianWechatAddV2Popup currentInstance;

    private void initViews() {
        View contentView = getContentView();
        View close = contentView.findViewById(R.id.ivClose);
        iconView = contentView.findViewById(R.id.ivIcon);
        titleView = contentView.findViewById(R.id.tvTitle);
        exitButton = contentView.findViewById(R.id.tv_exit);
        subTitleView = contentView.findViewById(R.id.tvSubTitle);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        confirmButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private static void clearInstance() {
        currentInstance = null;
    }

    /**
     * A null result leaves every view as inflated. A null icon keeps whatever image the view
     * already has. Null button texts fall back to the default labels, but an empty string is shown
     * as given.
     */
    public void bindData(PopupResult result) {
        if (result != null) {
            titleView.setText(Html.fromHtml(result.title));
            subTitleView.setText(Html.fromHtml(result.subTitle));
            if (result.icon != null) {
                ImageLoadManager.loadImage(iconView.getContext(), result.icon, iconView);
            }
            confirmButton.setText(result.buttonText == null ? "点击添加微信" : result.buttonText);
            exitButton.setText(result.buttonLeftText == null ? "退出" : result.buttonLeftText);

            this.targetUrl = result.targetUrl;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss() so that show() can treat a null currentInstance as
        // "nothing on screen".
        this.currentInstance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Any popup already showing is dismissed first, even if it is this same instance. The method
     * returns this whether or not anything was shown. The show event is tracked only for a
     * non-null result.
     */
    public XiaotianWechatAddV2Popup show(PopupResult result) {
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();

        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            bindData(result);
            showAt(activity);
            if (result != null) {
                ShowServiceUtil.trackEventWithFunction("首页未添加小田挽回弹窗", "弹窗弹出");
            }
        }
        return this;
    }

    public void showAt(Activity activity) {
        // This is assigned before showAtLocation. If showing throws, dismiss() clears it again.
        currentInstance = this;

        try {
            // Anchored to the activity's decor view and centred with zero offsets. With
            // match-parent size, this covers the window.
            this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // Reapplies the popup's current settings to the window that was just shown.
            this.update();
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddV2Popup");
            // Going through dismiss() also clears currentInstance and reports the popup as hidden,
            // so a failed show leaves no stale state.
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click returns before the instrumentation enter call, so enter and exit
        // stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/XiaotianWechatAddV2Popup");
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // The jump happens before dismiss, and the stat event is sent after both.
            PluginWorkHelper.jump(targetUrl);
            dismiss();
            StatServiceUtil.trackEventWithValidation("首页未添加小田挽回弹窗", "function", "点击添加按钮");
        } else if (id == R.id.tv_exit) {
            dismiss();
            StatServiceUtil.trackEventWithValidation("首页未添加小田挽回弹窗", "function", "点击退出按钮");
        } else if (id == R.id.ivClose) {
            // The close icon only dismisses the popup. Unlike the two buttons, it records no stat
            // event.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
