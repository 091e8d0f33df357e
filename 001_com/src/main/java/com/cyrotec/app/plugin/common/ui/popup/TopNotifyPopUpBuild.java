/*
 * Shows a short-lived notification at the top of the current activity with a status icon, an
 * optional left image, a title, a subtitle and a right button, configured in builder style. The
 * setters only store values and show applies them to the views, so every setter must be called
 * before show. A static field tracks the current notification: show dismisses the previous one,
 * and dismiss or the dismiss listener clears it. Once displayed, the popup slides down from above
 * and closes itself after two seconds unless it was dismissed earlier.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 顶部弹出通知
 */
public class TopNotifyPopUpBuild extends PopupWindow {
    /**
     * Notification most recently shown. show uses it to close a previous one, and it is reset to
     * null on dismiss.
     */
    @Nullable
    private static TopNotifyPopUpBuild currentPopUp;

    private ImageView statusIcon;
    private CommonRoundImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView rightButton;

    private View.OnClickListener clickListener;

    private View contentView; // 根布局
    private View rightButtonLayout;
    private GestureDetector gestureDetector;
    private String leftIconUrl;
    private String title;
    private String subTitle;
    private boolean isSuccess;
    private View.OnClickListener subTitleClickListener;
    private String rightButtonText;
    private View.OnClickListener rightButtonListener;

    public TopNotifyPopUpBuild(Context context) {
        // Full screen width with a height that wraps the content; false makes the popup
        // non-focusable.
        super(View.inflate(context, R.layout.top_notify_popup_build, null), DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setClippingEnabled(true);
        // Reflectively sets PopupWindow's private mLayoutInScreen flag. A missing or inaccessible
        // field is logged, and the popup is built without it.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/TopNotifyPopUpBuild");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/TopNotifyPopUpBuild");
            e.printStackTrace();
        }
        initViews();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景

        // Clears the static pointer on every dismissal path, not only through the overridden
        // dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopUp = null;
            }
        });
    }

    private View initViews() {
        contentView = getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        rightButton = contentView.findViewById(R.id.tv_link_button);
        rightButtonLayout = contentView.findViewById(R.id.bottom_layout);
        subTitleView = contentView.findViewById(R.id.tv_notify_sub_title);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);
        statusIcon = contentView.findViewById(R.id.iv_status_icon);
        iconView.setRoundCircle(iconView.getContext().getResources().getDimensionPixelSize(R.dimen.px_10),
                iconView.getContext().getResources().getDimensionPixelSize(R.dimen.px_10),
                CommonRoundImageView.Type.TYPE_BOTTOM);
        return contentView;
    }

    /**
     * Clears the static pointer so a later show does not try to dismiss this instance again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        currentPopUp = null;
    }

    /**
     * Stored until show, which loads it either as a remote URL or as a local file path.
     */
    public TopNotifyPopUpBuild setLeftIcon(String url) {
        leftIconUrl = url;
        return this;
    }

    public TopNotifyPopUpBuild setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * Stores the button text and its handler. show displays the button only when the text is
     * non-empty.
     */
    public TopNotifyPopUpBuild setRightButton(String tv_link_button, View.OnClickListener listener) {
        rightButtonText = tv_link_button;
        rightButtonListener = listener;
        return this;
    }

    /**
     * true selects the success icon and stat event in show; false selects the failure ones.
     */
    public TopNotifyPopUpBuild setStatus(boolean success) {
        isSuccess = success;
        return this;
    }

    /**
     * show attaches the listener only when the message is non-empty.
     */
    public TopNotifyPopUpBuild setSubTitle(String message, View.OnClickListener listener) {
        subTitle = message;
        subTitleClickListener = listener;
        return this;
    }

    public TopNotifyPopUpBuild setTitle(String message) {
        title = message;
        return this;
    }

    /**
     * Applies the stored values and shows the notification. With no active, live activity, it
     * returns early, leaving the views untouched and the popup not current.
     */
    public TopNotifyPopUpBuild show() {
        if (currentPopUp != null && currentPopUp.isShowing()) {
            currentPopUp.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !(activity.getWindow().isActive()) || activity.isDestroyed()) {
            return this;
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Without a caller listener, tapping anywhere on the notification dismisses it. A caller
        // listener replaces that behaviour entirely, so the tap closes the popup only if that
        // listener does so.
        if (this.clickListener == null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/TopNotifyPopUpBuild$2");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            contentView.setOnClickListener(clickListener);
        }


        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
            subTitleView.setOnClickListener(subTitleClickListener);
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(rightButtonListener);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // Picks the success or failure icon and records the matching stat event each time show
        // reaches this point.
        if (isSuccess) {
            statusIcon.setImageResource(R.drawable.icon_short_video_upload_success);
            StatServiceUtil.trackEventWithValidation("新视频预发布页", "function", "视频上传成功");
        } else {
            statusIcon.setImageResource(R.drawable.icon_short_video_upload_failed);
            StatServiceUtil.trackEventWithValidation("新视频预发布页", "function", "视频上传失败");
        }

        // Values starting with http load as remote URLs; anything else is treated as a local file
        // path.
        if (!TextUtils.isEmpty(leftIconUrl)) {
            if (leftIconUrl.startsWith("http")) {
                ImageLoadManager.loadImage(iconView.getContext(), leftIconUrl, iconView);
            } else {
                ImageLoadManager.loadImage(iconView.getContext(), new File(leftIconUrl), iconView, 0.1f);
            }
        }

        // Set before the activity check below, so on the chat detail activity the notification is
        // tracked as current but never displayed.
        currentPopUp = this;

        if (activity.getClass().getName().equals("com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity")) {
            return this;
        }

        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            update();
            // Slides the content down from 500 px above its position over 400 ms, easing out as it
            // arrives.
            Animation slideIn = new TranslateAnimation(0, 0, -500, 0);
            slideIn.setDuration(400);
            slideIn.setInterpolator(new DecelerateInterpolator());
            contentView.startAnimation(slideIn);
            // Auto-dismisses this popup after 2000 ms. A newer notification shown in between is
            // left open.
            contentView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        // Checks isShowing so a notification already closed by a tap or by a newer
                        // one is not dismissed a second time.
                        if (TopNotifyPopUpBuild.this.isShowing()) {
                            TopNotifyPopUpBuild.this.dismiss();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/TopNotifyPopUpBuild$3");
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }


            }, 2000);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/TopNotifyPopUpBuild");
        }

        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
