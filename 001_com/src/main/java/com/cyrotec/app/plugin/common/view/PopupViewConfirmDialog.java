/*
 * Builds a centered confirm dialog with an HTML title and message, left and right buttons, an
 * optional call-service button and a guide view. The constructor fixes the window width from a
 * dimension resource. onCreate picks one of two layouts based on showCallButton, and a title
 * containing "<br>" adds a top margin to the message. The button and guide setters work on views
 * found in onCreate, so they return nothing useful until the dialog has been created. Each button
 * listener passes this dialog and the view id to the caller's listener, then dismisses.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 一个简单的 Dialog
 */
@NBSInstrumented
public class PopupViewConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Marks where the title's optional second line begins.
     */
    private static final String lineBreakTag = "<br>";
    boolean showCallButton;
    private TextView titleView;
    private TextView messageView;
    private TextView rightButton;
    private TextView leftButton;
    private YmtCollegeGuideView guideView;
    private Context context;
    private String title;
    private String message;

    public PopupViewConfirmDialog(Context context, String title, String msg, boolean showCallButton) {
        super(context, 2131756196);
        this.context = context;
        this.title = title;
        this.message = msg;
        this.showCallButton = showCallButton;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    //是否有显示副标题
    private boolean hasSecondLine() {
        // Four is the length of "<br>", so the remainder is everything after the first tag.
        // "Title<br>Sub" gives "Sub" and returns true; "Title<br>" gives "" and returns false.
        if (title != null && title.contains(lineBreakTag)) {
            String finalStr = title.substring(title.indexOf(lineBreakTag) + 4);
            if (!TextUtils.isEmpty(finalStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used for guide taps: it forwards the dialog and the view id but, unlike the buttons, does
     * not dismiss.
     */
    private void dispatchClick(DialogInterface.OnClickListener listener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        listener.onClick(this, v.getId());
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClick(View view) {
        // The debounce key is this dialog's hashCode together with the tapped view.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/plugin/common/view/PopupViewConfirmDialog");
        // Only the call button is registered to this handler, and only in the call layout.
        if (view.getId() == 2131298110) {
            StatServiceUtil.trackEventFullCompat("publish_purchase", "click", "dialog_call_customer_service", null, null);
            CallUtil.call(getContext(), ClientConfigManager.getYMT_TEL());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets match-parent width and wrap-content height, replacing the width set in the
        // constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The call-button layout is the only one whose call view gets this dialog as its click
        // listener.
        setContentView(showCallButton ? 2131493721 : 2131493720);
        titleView = (TextView) findViewById(2131299748);
        // The title is parsed as HTML so "<br>" renders as a line break.
        titleView.setText(Html.fromHtml(title));

        messageView = (TextView) findViewById(2131299747);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        } else {
            // An empty or null message hides the view entirely instead of leaving a blank line.
            messageView.setVisibility(View.GONE);
        }

        if (hasSecondLine()) {
            // The cast assumes the message view sits in a RelativeLayout in both layouts.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.px_52);
            messageView.setLayoutParams(layoutParams);
        }
        rightButton = (TextView) findViewById(2131296522);
        leftButton = (TextView) findViewById(2131296521);

        if (showCallButton) {
            findViewById(2131298110).setOnClickListener(this);
        }
        guideView = (YmtCollegeGuideView) findViewById(2131301664);
    }

    /**
     * Works only after onCreate has bound guideView, and returns this for chaining.
     */
    public PopupViewConfirmDialog setGuideFromLocal(YmtCollegeGuideView.Style style) {
        guideView.setVisibility(View.VISIBLE);
        guideView.setStyle(style);
        return this;
    }

    public PopupViewConfirmDialog setGuideFromNet(String desc, @Nullable DialogInterface.OnClickListener guideClick, String icon) {
        // An empty description leaves the guide hidden, but a non-empty icon URL is still applied.
        if (!TextUtils.isEmpty(desc)) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setDesc(desc);
            if (guideClick != null) {
                guideView.setOnClickListener(v -> dispatchClick(guideClick, v));
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            guideView.setIconFromNet(icon);
        }
        return this;
    }

    public void setLeftButton(CharSequence text, @Nullable DialogInterface.OnClickListener listener) {
        leftButton.setText(text);
        // With a null listener the text is set but no click handler is attached, so tapping does
        // not dismiss.
        if (listener != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hashCode() here belongs to the anonymous listener, so the debounce is per
                    // button.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,"com/cyrotec/app/plugin/common/view/PopupViewConfirmDialog$2");

                    // The caller's listener runs before the dialog is dismissed.
                    listener.onClick(PopupViewConfirmDialog.this, v.getId());
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    public void setRightButton(CharSequence text, @Nullable DialogInterface.OnClickListener listener) {

        rightButton.setText(text);
        if (listener != null) {

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v,"com/cyrotec/app/plugin/common/view/PopupViewConfirmDialog$1");
                    // Same order as the left button: notify the listener with this dialog and the
                    // view id, then dismiss.
                    listener.onClick(PopupViewConfirmDialog.this, v.getId());
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
