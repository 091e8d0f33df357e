/*
 * Bottom popup that lets the user start a voice or a video call with one target user. initPopup
 * must run before toggle, which otherwise does nothing; it inflates the layout, wires the overlay,
 * voice, video and cancel clicks, and creates the full-screen PopupWindow. Choosing a call type
 * first asks the server whether the target refuses calls, and starts the call screen only when it
 * does not. Each dismissal closes the sliding panel and then notifies the optional dismiss
 * listener.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.Panel;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;

@NBSInstrumented
public class SelectRtcChatTypePop {

    /**
     * Request code handed to the call screen so the caller can match its result.
     */
    public static final int RTC_REQUEST_CODE = 3769;
    public static final int ALT_REQUEST_CODE = 5873;

    private Context context;
    /**
     * Sliding panel inside the popup; opened in toggle and closed whenever the popup is dismissed.
     */
    private Panel panel;
    @Nullable
    private PopupWindow popupWindow;
    @Nullable
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Target identity set once in the constructor and passed to the call screen.
     */
    private long targetUserId;
    @Nullable
    private String targetName;
    @Nullable
    private String targetAvatar;

    public SelectRtcChatTypePop(Context context, long id, @Nullable String name, @Nullable String avatar) {
        this.context = context;
        this.targetUserId = id;
        this.targetName = name;
        this.targetAvatar = avatar;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Tapping the dimmed area around the panel closes the popup.
     */
    private void onOverlayClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismissPopup();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onVoiceCallClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Chat type 15 goes with the voice option and 14 with the video option; sendCallRequest
        // passes it on to the call screen.
        sendCallRequest(targetUserId, 15);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onVideoCallClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        sendCallRequest(targetUserId, 14);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismissPopup();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPopupDismiss() {
        // Runs for every dismissal, so the panel is closed even when the popup is dismissed
        // directly.
        panel.setOpen(false, true);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Asynchronous: the refuse-call check is sent for the current customer id and userId, tied to
     * the current page. A null or error response is ignored and the popup stays open. A
     * refuse_status of 1 shows a centred toast and keeps the popup. Any other status starts the
     * call screen with the stored target name and avatar and then dismisses the popup.
     */
    public void sendCallRequest(final long userId, final int chatType) {
        API.fetchInPage(new NativeChatUserApi.GetRefuseCallRequest(UserInfoManager.getInstance().getCustomerId(), userId), new APICallback<NativeChatUserApi.GetRefuseCallRequestResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetRefuseCallRequestResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                if (response.refuse_status == 1) {
                    ToastUtil.showInCenter("对方已屏蔽您的来电");
                } else {
                    PluginWorkHelper.goRtc(chatType, targetUserId, targetName, targetAvatar, RTC_REQUEST_CODE);
                    dismissPopup();
                }

            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    public void initPopup() {
        // The root is inflated without a parent because the popup window becomes its host.
        View v = View.inflate(context, R.layout.rtc_chat_chose_pop, null);

        FrameLayout flOverlay = (FrameLayout) v.findViewById(R.id.fl_overlay);
        flOverlay.setOnClickListener(SelectRtcChatTypePop.this::onOverlayClick);

        LinearLayout llVoicePop = (LinearLayout) v.findViewById(R.id.ll_voice_select);
        LinearLayout llVideoPop = (LinearLayout) v.findViewById(R.id.ll_video_select);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

        llVoicePop.setOnClickListener(SelectRtcChatTypePop.this::onVoiceCallClick);
        llVideoPop.setOnClickListener(SelectRtcChatTypePop.this::onVideoCallClick);
        tvCancel.setOnClickListener(SelectRtcChatTypePop.this::onCancelClick);
        panel = (Panel) v.findViewById(com.cyrotec.app.sdk.chat.user.R.id.panel);
        // When the panel finishes closing, the popup is dismissed too, so closing the panel is
        // enough to close everything.
        panel.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
            }

            @Override
            public void onPanelClosed(Panel panel) {
                popupWindow.dismiss();
            }
        });
        // Full-screen and focusable so the overlay covers the page and takes the touches.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Translucent black backdrop behind the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(SelectRtcChatTypePop.this::onPopupDismiss);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Shows the popup at the bottom of showView's window and slides the panel open, or dismisses
     * it if it is already showing.
     */
    public void toggle(View showView) {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Offsets of 0 put the popup flush with the bottom edge.
            popupWindow.showAtLocation(showView, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
            panel.setOpen(true, true);
        }
    }
}
