/*
 * Shows a small top-anchored popup for one conversation row, with a delete item and a pin/unpin
 * item, and forwards the user's choice to an OnMessageAlertClickListener. showPopup builds the
 * dialog on the app's current activity and keeps it in a field, so dismissDialog and both item
 * handlers act on the last popup shown. Delete passes through a second confirmation dialog before
 * the listener is called, while pin/unpin calls the listener at once. When the popup closes, the
 * two row views handed to showPopup get their backgrounds reset from the conversation's pin state.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnMessageAlertClickListener;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class MessageAlertManager {

    /**
     * Holds only the most recent popup; showPopup overwrites it, so dismissDialog reaches only
     * that one.
     */
    private AlertDialog dialog;

    /**
     * Every call site checks for null, so without a listener the items only dismiss the popup and
     * send stats.
     */
    @Nullable
    private OnMessageAlertClickListener listener;

    /**
     * Returns true only when a popup existed and was still showing; with none created yet or one
     * already closed, it does nothing and returns false.
     */
    public boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        } else {
            return false;

        }
    }

    public static MessageAlertManager newInstance() {
        return new MessageAlertManager();
    }

    public void setClickListener(OnMessageAlertClickListener listener) {
        this.listener = listener;
    }

    /**
     * closeOption and setTopOption are used only by the dismiss listener; clickView supplies the
     * vertical position of the popup.
     */
    public void showPopup(View closeOption, View setTopOption, YmtConversation ymtConversation, View clickView) {
        // A conversation with a null or empty dialog id gets no popup at all.
        if (TextUtils.isEmpty(ymtConversation.getDialog_id())) {
            return;
        }
        try {
            final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            View view = LayoutInflater.from(activity).inflate(R.layout.more_option_alert_message, null);
            TextView deleteItem = (TextView) view.findViewById(R.id.delete_chat);
            TextView setTopItem = (TextView) view.findViewById(R.id.item_set_top);
            //这些特殊会话不支持删除
            if ("-3".equals(ymtConversation.getDialog_id())
                    || "-4".equals(ymtConversation.getDialog_id())
                    || "-6".equals(ymtConversation.getDialog_id())
                    || "-7".equals(ymtConversation.getDialog_id())
                    || "-5".equals(ymtConversation.getDialog_id())) {
                // For these five special ids the item stays visible but disabled with replacement
                // text, and no click handler is attached.
                deleteItem.setText("暂不支持删除");
                deleteItem.setEnabled(false);
            } else {
                deleteItem.setOnClickListener(v -> showDeleteConfirm(activity, ymtConversation, v));
            }
            //这些特殊会话不支持置顶
            if ("-3".equals(ymtConversation.getDialog_id())
                    || "-4".equals(ymtConversation.getDialog_id())
                    || "-7".equals(ymtConversation.getDialog_id())
                    || "-6".equals(ymtConversation.getDialog_id())
                    || "-5".equals(ymtConversation.getDialog_id())) {
                // Same five ids as the delete check, only listed in a different order.
                setTopItem.setText("暂不支持置顶");
                setTopItem.setEnabled(false);
            } else {
                // Any set_top above zero counts as pinned: 1 shows "取消置顶" (unpin), while 0 or a
                // negative value shows "置顶聊天".
                setTopItem.setText(ymtConversation.getSet_top() > 0 ? "取消置顶" : "置顶聊天");
                setTopItem.setOnClickListener(v -> onTopToggled(ymtConversation, v));
            }

            dialog = new AlertDialog.Builder(activity, R.style.dialog2).create();
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();

                window.setGravity(Gravity.TOP);
                // A zero dim amount means FLAG_DIM_BEHIND, added below, darkens nothing visibly.
                wlp.dimAmount = 0f;
                // getY is relative to clickView's parent; with TOP gravity, a row at y=300 and a
                // 60 px offset put the popup's top at 360.
                wlp.y = (int) (clickView.getY()) + activity.getResources().getDimensionPixelSize(R.dimen.px_58);
                wlp.x = activity.getResources().getDimensionPixelSize(R.dimen.px_104);

                window.setAttributes(wlp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            dialog.show();
            // AlertDialog installs its own layout while it is being shown, so the custom view is
            // set after show() to replace that layout rather than be replaced by it.
            dialog.setContentView(view);

            // Fires on every way the popup closes: an outside touch, back, or an item handler
            // calling dismissDialog.
            dialog.setOnDismissListener(dialog1 -> onPopupDismissed(closeOption, setTopOption, ymtConversation, dialog1));

        } catch (Exception e) {
            // Any failure while building or showing the popup is logged and swallowed, so the user
            // simply sees no popup.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/main/ymtinternal/manager/MessageAlertManager");
            e.printStackTrace();
        }
    }

    private void setItemBackgrounds(View closeOption, View setTopOption, boolean isTop) {
        // Pinned rows get alert_message_last and top_line_color; unpinned rows get
        // alert_message_single and transparent.
        closeOption.setBackgroundResource(isTop ? R.drawable.alert_message_last : R.drawable.alert_message_single);
        setTopOption.setBackgroundResource(isTop ? R.drawable.top_line_color : R.drawable.transparent);
    }

    private void showDeleteConfirm(Activity activity, YmtConversation ymtConversation, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The popup closes before the confirmation opens; the listener is called only from the
        // confirm button, and cancel does nothing.
        dismissDialog();
        YMTDialogUtil.showDialog_202(activity, "确认删除该对话？", null, "确定", (di, i) -> {
            StatServiceUtil.trackEvent("message_page_delete_dialog");
            if (listener != null) {

                listener.onDeleteClick(ymtConversation.getDialog_id());
            }
        }, "取消", (di, i) -> {
        }, false, null, true, null, null);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onTopToggled(YmtConversation ymtConversation, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismissDialog();
        // The stats label is taken from the state before the listener runs, so it names the action
        // being taken.
        StatServiceUtil.trackPageEvent("message_page", "function", ymtConversation.getSet_top() > 0 ? "取消置顶" : "置顶聊天");
        if (listener != null) {
            listener.onTopClick(ymtConversation);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPopupDismissed(View closeOption, View setTopOption, YmtConversation ymtConversation, DialogInterface dialog1) {
        // Reads set_top at the moment the dismiss callback runs, not the value from when the popup
        // opened.
        setItemBackgrounds(closeOption, setTopOption, ymtConversation.getSet_top() > 0);
    }

}
