/*
 * Shows a tip dialog with a title, a message and two buttons; the constructor takes their texts
 * and DialogInterface listeners and holds them until onCreate. onCreate inflates the layout, then
 * initView finds the views and styles the positive button by user role, and bindContent fills the
 * texts and wires the clicks. That order is required, because bindContent uses the views that
 * initView finds. The negative button dismisses after its listener runs, while the positive button
 * leaves dismissal to its listener.
 */
package com.cyrotec.app.plugin.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.view.BaseDialog;

@NBSInstrumented
public class SystemTopTipDialog extends BaseDialog {

    private Context context;
    private TextView messageView;
    String messageText;
    private TextView negativeView;
    @Nullable
    String negativeText;
    @Nullable
    DialogInterface.OnClickListener negativeListener;
    private TextView positiveView;
    @Nullable
    String positiveText;
    @Nullable
    DialogInterface.OnClickListener positiveListener;
    private TextView titleView;
    String titleText;

    public SystemTopTipDialog(Context context, String title, String message, @Nullable String positiveText, @Nullable DialogInterface.OnClickListener positiveListener, @Nullable String negativeText, @Nullable DialogInterface.OnClickListener negativeListener) {
        super(context, 2131756196);

        this.context = context;

        this.titleText = title;
        this.messageText = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
    }

    private void bindContent() {
        titleView.setText(titleText + "");
        messageView.setText(messageText + "");
        // A null button text shows as empty.
        negativeView.setText(negativeText != null ? negativeText : "");
        positiveView.setText(positiveText != null ? positiveText : "");

        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                onPositiveClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                onNegativeClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Unlike the negative button, this does not dismiss; the listener must close the dialog if it
     * should close.
     */
    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            // Both listeners receive 0 as the which value, so a listener shared by both buttons
            // cannot tell them apart by that argument.
            positiveListener.onClick(SystemTopTipDialog.this, 0);
        }
    }

    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            // The listener runs before dismiss(), so it still sees the dialog open.
            negativeListener.onClick(SystemTopTipDialog.this, 0);
        }
        dismiss();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        negativeView = (TextView) findViewById(R.id.tv_negative);
        positiveView = (TextView) findViewById(R.id.tv_positive);

        // 卖家角色使用不同的按钮背景
        if (UserInfoManager.getInstance().getUserRole().equals("seller")) {
            positiveView.setBackgroundResource(R.drawable.shape_btn_gradient_primary_radius_500);
        } else
            positiveView.setBackgroundResource(R.drawable.bg_btn_blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the context kept by the constructor. This must come before initView, whose
        // findViewById calls search this content.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_top_tip, null));
        initView();
        bindContent();
    }
}
