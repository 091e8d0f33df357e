/*
 * A bottom-anchored dialog that shows a number and offers three actions: dial, copy and cancel.
 * The constructor stores the number and pins the window to the bottom of the screen. onCreate
 * sizes the window to full width, sets the layout and then binds the buttons, whose clicks all go
 * to onClick. onClick records a tracking event for the chosen action and passes the tapped view to
 * the NativeChatDialogClick listener, which decides what each action does. The dialog itself
 * neither dials, copies nor dismisses.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * description: 通用 点击 弹框
 */
public class MessageNumberPromptDialog extends Dialog implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView dialButton;
    private TextView copyButton;
    private TextView cancelButton;
    private TextView tipView;
    private String phoneNumber;
    /**
     * Public and may be null; with no listener set, a click is only tracked.
     */
    public NativeChatDialogClick listener;
    private Context context;

    public MessageNumberPromptDialog(Context context, String phoneNumber) {
        super(context, R.style.dialog_default);
        this.context = context;
        this.phoneNumber = phoneNumber;
        // Gravity is set on the window here, before the dialog is shown, so it appears at the
        // bottom of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
    }


    /**
     * 设置 弹出框的 点击监听
     */
    public void setListener(NativeChatDialogClick listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24999, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full screen width and a height that
        // fits the content.
        this.getWindow().setLayout(-1, -2);
        setContentView(R.layout.dialog_native_chat_item_click);
        // This must come after setContentView, since initViews looks up views in that content and
        // would otherwise get null.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25000, new Class[0], void.class).isSupported) {
            return;
        }
        tipView = (TextView) findViewById(R.id.tv_copy_clipboard_tips);
        tipView.setEnabled(false);
        // The view with id copyto is bound to the dial action and the one with id remove to the
        // copy action; onClick switches on these same ids.
        dialButton = (TextView) findViewById(R.id.copyto);
        copyButton = (TextView) findViewById(R.id.remove);
        cancelButton = (TextView) findViewById(R.id.cancel);
        // The number is placed at the front of the fixed prompt text.
        tipView.setText(String.format("%s可能是一个电话号码，你可以", phoneNumber));
        dialButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs before the patch check, so the click is recorded even when a patch
        // replaces the rest of the method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24998, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Paired with onClickEventExit at the end; the patch check returns before this enter call,
        // so an exit never runs without its matching enter.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/view/MessageNumberPromptDialog");
        // Ids not listed here fall through with no tracking and no callback.
        switch (v.getId()) {
            case R.id.copyto:
                StatServiceUtil.trackEventWithValidation("chat_text_phone_number", "operation", "dial");
                if (null != listener){
                    listener.onDial(v);
                }
                break;
            case R.id.remove:
                StatServiceUtil.trackEventWithValidation("chat_text_phone_number", "operation", "copy");
                if (null != listener){
                    listener.onCopy(v);
                }
                break;
            case R.id.cancel:
                StatServiceUtil.trackEventWithValidation("chat_text_phone_number", "operation", "cancel");
                if (null != listener){
                    listener.onCancel(v);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 弹出框的点击回调
     */
    public interface NativeChatDialogClick {
        void onDial(View v);

        void onCopy(View v);

        void onCancel(View v);
    }
}
