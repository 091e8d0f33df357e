/*
 * Shows a full-screen bottom sheet that prompts a phone conversation, filled from a chat tips
 * entity. showWithTips first dismisses any showing popup held in the static instance. It returns
 * early when there is no live current activity; otherwise it binds the tips and calls showPopup.
 * showPopup records this as instance, logs an exposure event, shows the window and slides the
 * content in. The action icon jumps to the tips' target URL and then hides the sheet, while the
 * close button and the outside area only hide it. Both the dismiss() override and the dismiss
 * listener clear instance.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

@NBSInstrumented
public class CallCommunicatePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Holds the popup last shown through showPopup. showWithTips dismisses it before showing
     * again, and hide() dismisses it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static CallCommunicatePopup instance;
    private final Context context;
    private LinearLayout outsideArea;
    private RelativeLayout contentLayout;
    private TextView contentText;
    private TextView titleView;
    private ImageView actionIcon;

    @SuppressLint("InflateParams")
    public CallCommunicatePopup(Context context) {
        // Sized to DisplayUtil's screen width and height, and not focusable.
        super(View.inflate(context, R.layout.dialog_call_communicate, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        this.context = context;
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection. Failures are logged
            // and construction continues.
            Field mLayoutInScreenFiled = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenFiled.setAccessible(true);
            mLayoutInScreenFiled.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/CallCommunicatePopup");
            e.printStackTrace();
        }
        initViews();
        // Resets instance on dismissal, alongside the dismiss() override.
        setOnDismissListener(CallCommunicatePopup::clearInstance);
    }

    private void initViews() {
        View contentView = getContentView();
        titleView = contentView.findViewById(R.id.tv_title);
        contentText = contentView.findViewById(R.id.tv_content);
        actionIcon = contentView.findViewById(R.id.iv_action);
        contentLayout = contentView.findViewById(R.id.rl_content);
        View close = contentView.findViewById(R.id.iv_close);
        outsideArea = contentView.findViewById(R.id.ll_outside);
        // The outside area and the close button both route to this popup's onClick, which tells
        // them apart by view id.
        contentView.findViewById(R.id.ll_outside).setOnClickListener(this::onClick);
        close.setOnClickListener(this::onClick);
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * Requires contentLayout, which initViews sets in the constructor. Hides the content, then
     * dismisses the tracked instance only if it is showing.
     */
    public void hide() {
        contentLayout.setVisibility(View.GONE);
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * A null entity leaves every view unchanged. The title and content are replaced only when
     * non-empty, so a reused popup keeps its earlier text for empty fields. Both are parsed as
     * HTML.
     */
    public void bindTips(NativeChatUserApi.ChatDetailTipsResponse.TipsResultEntity entity) {
        if (entity == null) {
            return;
        }

        if (!TextUtils.isEmpty(entity.callPopTitle)) {
            titleView.setText(Html.fromHtml(entity.callPopTitle));
        }

        if (!TextUtils.isEmpty(entity.callPopContent)) {
            contentText.setText(Html.fromHtml(entity.callPopContent));
        }

        // The icon is loaded from callPopButtonIcon, and its listener is replaced on every bind,
        // so a click always uses the entity from the latest bindTips call.
        if (actionIcon != null) {
            ImageLoadManager.loadImage(context, entity.callPopButtonIcon, actionIcon);
            actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/CallCommunicatePopup$1");
                    StatServiceUtil.trackEventWithValidation("电话沟通弹窗", "function", "沟通按钮点击");
                    PluginWorkHelper.jump(entity.callPopButtonTargetUrl);
                    hide();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    /**
     * Any showing tracked popup is dismissed first, even when the activity check below then stops
     * this one from showing.
     */
    public CallCommunicatePopup showWithTips(NativeChatUserApi.ChatDetailTipsResponse.TipsResultEntity tips) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        Activity topActivity = BaseYMTApp.getInstance().getCurrentActivity();
        if (topActivity == null || !topActivity.getWindow().isActive() || topActivity.isDestroyed()) {
            return this;
        }
        bindTips(tips);
        showPopup(topActivity);
        return this;
    }

    public void showPopup(Activity activity) {
        instance = this;

        try {
            // The exposure event is logged inside the try block before showing, so a failure in
            // showing or animating is logged and swallowed.
            ShowServiceUtil.trackEventWithFunction("电话沟通弹窗", "显示");
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.tips_show_up);
            contentLayout.startAnimation(animation);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/CallCommunicatePopup");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        // Two guards run in turn: first XClickUtil's fast-repeat check, then
        // OnSingleClickListenerUtil with argument 2000. Because enter is called twice, every path
        // after it calls exit twice to keep the calls paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/CallCommunicatePopup");
        int id = v.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(2000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Close and outside taps log different events, and both hide the popup.
        if (id == R.id.iv_close) {
            StatServiceUtil.trackEventWithValidation("电话沟通弹窗", "function", "关闭按钮点击");
            hide();
        } else if (id == R.id.ll_outside) {
            StatServiceUtil.trackEventWithValidation("电话沟通弹窗", "function", "空白区域关闭点击");
            hide();
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }
}
