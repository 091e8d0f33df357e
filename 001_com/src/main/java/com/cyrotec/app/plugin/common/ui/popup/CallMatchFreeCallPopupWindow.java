/*
 * Shows a full-screen, dimmed popup that offers a call to a chat peer. show(userId) checks that
 * there is a usable current activity, parses the id and fetches the peer's info. The response is
 * delivered on the main thread to showPopup, which closes any popup still tracked in the static
 * weak reference, shows this one and then fills its views. The userId field is set in show and
 * read again by the call button, so show must run before the buttons can do anything. The call
 * button dismisses the popup, logs an event, opens a call action and sends an exit request, while
 * the close button only dismisses and logs.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class CallMatchFreeCallPopupWindow extends PopupWindow {
    /**
     * Shared by all instances and points at the popup shown last, so a new showPopup can close it.
     * Being weak, it does not keep a dismissed window from being collected.
     */
    static WeakReference<PopupWindow> currentWindow;
    private String userId;

    public CallMatchFreeCallPopupWindow(Context context) {
        super(View.inflate(context, R.layout.fork_layout_im_peer_promote_call, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(true);
        // With outside touches off and focus on, the full-screen popup takes the key and touch
        // input while it is shown.
        setOutsideTouchable(false);
        setFocusable(true);

        // Lay the popup out in screen coordinates so it can cover the whole screen
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/CallMatchFreeCallPopupWindow");
            e.printStackTrace();
        }
        // The value is ARGB with alpha B3 (179 of 255, about 70% opaque) black, so the page behind
        // stays visible but dimmed.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B3000000")));
        // The show event is logged here in the constructor, so it is counted even when show()
        // later returns without displaying anything.
        StatServiceUtil.trackEventWithValidation("call_math_free_call_pop", "function", "show");
    }

    /**
     * Runs after showAtLocation in showPopup. Each text or image is changed only when its value is
     * non-empty, otherwise the layout's own content stays. The phone string, not name, is what
     * goes into the tv_peer_name view.
     */
    private void bindContent(String buttonText, String name, String phone, String portrait, String text, String locationName, String position, String tagPic) {
        View contentView = getContentView();
        CircleImageView portraitImage = contentView.findViewById(R.id.iv_portrait);
        final Context context = portraitImage.getContext();

        // An empty portrait falls back to a fixed default image URL. The same default drawable is
        // used as the placeholder and as the error image.
        ImageLoadManager.loadImage(context, TextUtils.isEmpty(portrait) ? "http://img.cdn.example/crm/62da6e8f2d211f710278b08d00780078.png" : portrait, portraitImage, R.drawable.call_phone_icon_default, R.drawable.call_phone_icon_default);
        AppCompatTextView nameText = contentView.findViewById(R.id.tv_peer_name);
        if (!TextUtils.isEmpty(phone)) {
            nameText.setText(phone);
        }
        AppCompatTextView positionText = contentView.findViewById(R.id.tv_position);
        if (!TextUtils.isEmpty(locationName)) {
            // Appends instead of replacing. With both values set the result is the location, a
            // space, then the position, e.g. "A" and "B" give "A B".
            positionText.append(locationName + " ");
        }
        if (!TextUtils.isEmpty(position)) {
            positionText.append(position);
        }

        AppCompatTextView phoneText = contentView.findViewById(R.id.tv_peer_desc);
        if (!TextUtils.isEmpty(text)) {
            phoneText.setText(text);
        }
        if (!TextUtils.isEmpty(tagPic)) {
            // The tag picture loads asynchronously, and the callback places it as the start-side
            // compound drawable of the description text at its intrinsic size.
            ImageLoadManager.loadDrawable(context, tagPic, drawable -> applyIconDrawable(phoneText, drawable));
        }
        if (!TextUtils.isEmpty(buttonText)) {
            ((TextView)contentView.findViewById(R.id.call_button)).setText(buttonText);
        }
        // The click handlers are attached only here, so the buttons do nothing until bindContent
        // has run.
        contentView.findViewById(R.id.call_button).setOnClickListener(this::onCallClick);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    private static void applyIconDrawable(AppCompatTextView phoneText, Drawable drawable) {
        phoneText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    private void onCallClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        dismiss();
        StatServiceUtil.trackEventWithValidation("call_math_free_call_pop", "function", "call");
        // The same userId is passed as both the customer id and the related id of the call action.
        PluginWorkHelper.jump("ymtaction://call_by_400?to_customer_id=" + userId + "&number=400&source=im_scene_promote_call&related_id=" + userId);
        // Reaching this button means show() has already parsed this same userId without error. The
        // subscribe call has no handlers, so the request runs fire-and-forget and its result is
        // ignored.
        RxAPI.fetch(new ChatApi.TelDialogExitRequest(Long.parseLong(userId)), BaseYMTApp.getInstance().getCurrentPage())
                .subscribe();

        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        dismiss();
        StatServiceUtil.trackEventWithValidation("call_math_free_call_pop", "function", "close");

        NBSActionInstrumentation.onClickEventExit();
    }

    private void showPopup(Activity activity, UserInfoApi.ImPeerInfoResponse response) {
        // Only one popup of this type is visible at a time: an earlier one that is still showing
        // is closed first.
        if (currentWindow != null && currentWindow.get() != null && currentWindow.get().isShowing()) {

            currentWindow.get().dismiss();
        }
        currentWindow = new WeakReference<>(this);
        // The popup is shown before its content is bound, so the views are filled after it is
        // already on screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        bindContent(response.buttonText, response.name, response.phone, response.portrait, response.text, response.locationName, response.position, response.tagPic);
    }

    public void show(String userId) {
        this.userId = userId;
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // With no foreground activity, or one that is inactive or destroyed, nothing is fetched or
        // shown.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return;
        }
        long sellerId;
        try {
            // A non-numeric id is logged and ends the call, so no request is made and no popup
            // appears.
            sellerId = Long.parseLong(userId);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/CallMatchFreeCallPopupWindow");
            return;
        }
        RxAPI.fetch(new UserInfoApi.ImPeerInfoRequest(sellerId),
                BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showPopup(activity, response);
                });
    }
}
