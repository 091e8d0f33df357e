/*
 * Shows a bottom-anchored, full-width dialog with a title, a message, a phone number, a call
 * button and a close button. The constructor only stores the texts, and onCreate binds them to the
 * views. show(callback) displays the dialog and then stores the callback. The call button
 * dismisses and then invokes onFinish; the close button, back and outside touches only dismiss.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PopupViewBottomFloatCallWindow extends BaseDialog {
    private String phone;
    private String title;
    private String message;
    private Context context;
    private TextView detailView;
    private TextView phoneView;
    private int remainingSeconds;
    private TextView titleView;
    private static final int DISPLAY_LIMIT = 2;

    @Nullable
    private ICommonPopupFloatWindowCountDown finishCallback;
    /**
     * The texts are kept in fields and applied to the views only when onCreate runs.
     */
    public PopupViewBottomFloatCallWindow(Context context, String title, String phone, String msg) {
        super(context, 2131756196);
        this.context = context;
        this.title = title;
        this.phone = phone;
        this.message = msg;
    }

    private void onConfirmClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        // The callback runs after dismiss(), so it sees the dialog already closing.
        finishCallback.onFinish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCancelClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Removing the decor padding lets the match-parent width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Views are looked up only after setContentView, so the text fields must already be set by
        // the constructor.
        setContentView(2131493719);
        ImageView closeBtn = (ImageView) findViewById(2131297387);
        Button callBtn = (Button) findViewById(2131296544);
        titleView = (TextView) findViewById(2131296376);
        detailView = (TextView) findViewById(2131296375);
        phoneView = (TextView) findViewById(2131298866);
        titleView.setText(title);
        detailView.setText(message);
        phoneView.setText(phone);
        // Cancel by back or outside touch closes the dialog without calling the callback.
        setCancelable(true);

        callBtn.setOnClickListener(v -> onConfirmClicked(v));
        closeBtn.setOnClickListener(v -> onCancelClicked(v));
    }

    /**
     * The callback is assigned after show() returns; if show() throws, the exception is logged and
     * the callback is not stored.
     */
    public void show(ICommonPopupFloatWindowCountDown finishCallback) {
        try {
            show();
            this.finishCallback = finishCallback;
        } catch (Exception ex) {
            LocalLog.log(ex,"com/ymt360/app/plugin/common/view/PopupViewBottomFloatCallWindow");
        }

    }


    public interface ICommonPopupFloatWindowCountDown {
        void onFinish();
    }
}
