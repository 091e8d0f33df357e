/*
 * Shows a full-screen popup anchored to the bottom of the current activity's window, with optional
 * HTML tip text and a slide-up animation on the inner panel. A static record tracks the instance
 * last shown, so each show() first dismisses a previous popup that is still showing. dismiss() and
 * the view-detach listener both clear that record. Taps on the background, the content view or the
 * panel dismiss the popup. The close button uses the listener given to setOnClickListener(), or
 * else a default that logs a stat event and dismisses; that listener must be set before show() to
 * take effect.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.cyrotec.app.plugin.common.R;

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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

public class KaiDanBaoPaySucPopUp extends PopupWindow {
    private Context context;
    private View contentView;

    private View.OnClickListener clickListener;
    private LinearLayout backgroundLayout;
    private TextView contentText;
    private ImageView closeButton;
    private RelativeLayout popupLayout;

    /**
     * Shared by all instances; holds the popup recorded by the latest show() so the next show()
     * can dismiss it. It is null when nothing is recorded.
     */
    @Nullable
    private static KaiDanBaoPaySucPopUp currentPopup;

    public KaiDanBaoPaySucPopUp(Context context) {
        // The window is sized to the full screen width and height, and the last argument makes it
        // non-focusable.
        super(View.inflate(context, R.layout.popup_kaidanbao_default, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        try {
            // Sets PopupWindow's private mLayoutInScreen flag through reflection; if this fails
            // the exception is logged and construction goes on with the default layout.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp");
            e.printStackTrace();
        }
        // Must run before the listener below, because it assigns contentView from the content
        // inflated in the super constructor.
        initViews();
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears the record only if it still points to this instance, so a detaching older
                // popup does not erase a newer one.
                if (currentPopup == KaiDanBaoPaySucPopUp.this) {
                    currentPopup = null;
                }
            }
        });
    }


    /**
     * Called on every show(), so the listeners are reassigned each time and the text reflects the
     * latest tips.
     */
    private void setContent(String tips) {
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls made inside the listener use the listener's own hashCode() as the key, so
                // repeated fast taps on the same view are ignored.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp$1");

                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp$2");

                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Null or empty tips hide the text view; otherwise the string is parsed as HTML, so
        // "<b>ok</b>" renders bold.
        if (!TextUtils.isEmpty(tips)) {
            contentText.setText(Html.fromHtml(tips));
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views looked up from the inflated content so later methods can reach them
     * without searching again.
     */
    private View initViews() {
        contentView = getContentView();
        backgroundLayout = contentView.findViewById(R.id.layout_bg);
        contentText = contentView.findViewById(R.id.tv_content);
        closeButton = contentView.findViewById(R.id.iv_close);
        popupLayout = contentView.findViewById(R.id.rl_popup);
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
    }

    /**
     * Only read inside show(), so it must be called before show(); returns this for chaining.
     */
    public KaiDanBaoPaySucPopUp setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public KaiDanBaoPaySucPopUp show(String tips) {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // With no current activity, an inactive window or a destroyed activity, it returns without
        // showing and without recording this popup.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) return this;

        if (clickListener == null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp$3");

                    // The default close handler reports a "boss_purchase" stat event before
                    // dismissing.
                    StatServiceUtil.trackEventWithValidation("boss_purchase", "function", "购买关闭按钮");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            closeButton.setOnClickListener(clickListener);
        }

        setContent(tips);
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp$4");

                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Recorded as current before showing. If showing fails, the error is logged and the record
        // is cleared unless the popup is on screen.
        currentPopup = this;
        try {
            // Anchored to the decor view with zero offsets at the bottom; because the window is
            // screen-sized, it covers the whole screen.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.y_plugin_anim_activity_open_from_bottom);
            popupLayout.startAnimation(animation);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/KaiDanBaoPaySucPopUp");
            if (currentPopup == this && !isShowing()) {
                currentPopup = null;
            }
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
