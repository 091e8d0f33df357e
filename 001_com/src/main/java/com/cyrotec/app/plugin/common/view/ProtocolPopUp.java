/*
 * Non-cancelable dialog that shows a title, a subtitle, up to three HTML-formatted content blocks,
 * an optional agreement checkbox and one confirm button. Views are looked up in onCreate, so
 * setTitle, setSubTitle, setButton and setProtocol need onCreate to have run first, through show()
 * or create(). setContent finds its own views on each call. Each setter renders non-empty text as
 * HTML and hides its view when given null or empty text. The button dismisses the dialog and calls
 * the caller's listener only when the checkbox is hidden or checked.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 协议弹窗view
 */

public class ProtocolPopUp extends AlertDialog {

    private TextView titleText;//标题
    private TextView subTitleText;//副标题
    private TextView firstContentText;//协议内容
    private TextView secondContentText;
    private TextView thirdContentText;
    private TextView buttonText;//底部按钮文案
    private CheckBox protocolCheckBox;//协议勾选

    public ProtocolPopUp(Context context) {
        // The window size is set here from a dimension resource, and onCreate later resets the
        // width to match parent.
        super(context, R.style.MyDialog);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.copyFrom(getWindow().getAttributes());
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.px_630);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // The back key and outside touches do not close the dialog; only the button path calls
        // dismiss.
        setCancelable(false);
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        subTitleText = findViewById(R.id.tv_sub_title_text);
        buttonText = findViewById(R.id.button);
        protocolCheckBox = findViewById(R.id.protocolCheckBox);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the constructor, so this width replaces the one set there.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_protocol_pup, null));
        // This must follow setContentView, or every lookup returns null and the setters fail.
        bindViews();
    }

    /**
     * 设置按钮
     *
     * @param str
     * @param listener
     */
    public void setButton(String str, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            buttonText.setText(Html.fromHtml(str));
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored before any instrumentation or logging runs; the
                    // guard is keyed on this listener's hashCode.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/view/ProtocolPopUp$1");
                    //协议没有勾选
                    if (protocolCheckBox.getVisibility() == View.VISIBLE && !protocolCheckBox.isChecked()) {
                        ToastUtil.show("确认协议后才能继续");
                    } else {
                        // The dialog is dismissed before the listener is called, so the listener
                        // runs with the dialog already closing.
                        dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // Empty text hides the button and attaches no listener.
            buttonText.setText("");
            buttonText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容信息
     *
     * @param firstContent
     * @param secondContent
     * @param thirdContent
     */
    public void setContent(String firstContent, String secondContent, String thirdContent) {
        firstContentText = findViewById(R.id.protocol_one);
        secondContentText = findViewById(R.id.protocol_two);
        thirdContentText = findViewById(R.id.protocol_three);

        // The first two blocks become INVISIBLE when empty, so they keep their space. The third
        // becomes GONE and collapses.
        if (!TextUtils.isEmpty(firstContent)) {
            firstContentText.setText(Html.fromHtml(firstContent));
        } else {
            firstContentText.setText("");
            firstContentText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(secondContent)) {
            secondContentText.setText(Html.fromHtml(secondContent));
        } else {
            secondContentText.setText("");
            secondContentText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(thirdContent)) {
            thirdContentText.setText(Html.fromHtml(thirdContent));
        } else {
            thirdContentText.setText("");
            thirdContentText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置协议信息
     *
     * @param content
     * @param enable  //是否勾选
     */
    public void setProtocol(String content, String hint, boolean enable) {
        // The check state is applied even when the checkbox ends up hidden, and a hidden box no
        // longer gates the button.
        protocolCheckBox.setChecked(enable);
        if (!TextUtils.isEmpty(content)) {
            protocolCheckBox.setText(Html.fromHtml(content));
            // LinkMovementMethod lets link spans in the HTML respond to taps inside the checkbox
            // label.
            protocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            protocolCheckBox.setText("");
            protocolCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * 设置副标题内容
     *
     * @param subTitle
     */
    public void setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleText.setText(Html.fromHtml(subTitle));
        } else {
            subTitleText.setText("");
            subTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题内容
     *
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(Html.fromHtml(title));
        } else {
            titleText.setText("");
            titleText.setVisibility(View.GONE);
        }
    }

}
