/*
 * A centered confirm/cancel dialog whose title and message are rendered from HTML. The constructor
 * sizes the window to a px_628 width, and onCreate then sets its layout to full width with a
 * wrap-content height. Button texts and listeners may be given before or after show.
 * setPositiveButton and setNegativeButton store them every time and apply them directly only once
 * onCreate has looked the buttons up, while onCreate applies whatever was stored before it ran.
 */
package com.cyrotec.app.mass.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.app.mass.shop.R;

public class CommonPopupAlertDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Both go through Html.fromHtml in onCreate, so any markup in them is interpreted and a
     * literal < or & must be escaped.
     */
    private String title;
    private String message;
    private TextView tv_alert_title;
    private TextView tv_alert_message;
    /**
     * Null until onCreate runs; the setters test this to decide whether to apply their values
     * right away.
     */
    private TextView btn_alert_confirm, btn_alert_cancel;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Null means the button keeps the text declared in the layout.
     */
    private CharSequence positiveText, negativeText;
    private Context context;

    public CommonPopupAlertDialog(Context context, String title, String message) {
        // The full-screen style is passed as the theme, and the window attributes set below then
        // place and size the dialog.
        super(context, R.style.ymt_dialog_fullscreen);
        this.context = context;
        this.title = title;
        this.message = message;
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        // Starting from a copy of the current attributes means only gravity, width and height
        // change, and every other window setting stays.
        wl.copyFrom(window.getAttributes());
        wl.gravity = Gravity.CENTER;
        wl.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and replaces the constructor's px_628 width with
        // MATCH_PARENT, keeping the wrap-content height.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setContentView(R.layout.view_alert_dialog);
        tv_alert_title = (TextView) this.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText(Html.fromHtml(title));

        tv_alert_message = (TextView) this.findViewById(R.id.tv_alert_message);
        tv_alert_message.setText(Html.fromHtml(message));
        btn_alert_confirm = (TextView) this.findViewById(R.id.btn_alert_confirm);
        btn_alert_cancel = (TextView) this.findViewById(R.id.btn_alert_cancel);
        // Listeners and texts given before the dialog is created are applied here, because the
        // buttons do not exist until setContentView.
        if (positiveText != null)
            btn_alert_confirm.setText(positiveText);
        if (negativeText != null)
            btn_alert_cancel.setText(negativeText);
        if (positiveListener != null)
            btn_alert_confirm.setOnClickListener(positiveListener);
        if (negativeListener != null)
            btn_alert_cancel.setOnClickListener(negativeListener);
    }


    /**
     * The buttons are looked up in onCreate; if called before that, the text and listener are
     * kept and applied there.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveListener = listener;
        positiveText = text;
        if (btn_alert_confirm == null)
            return;
        btn_alert_confirm.setText(text);
        btn_alert_confirm.setOnClickListener(positiveListener);
    }

    /**
     * Follows the same deferral as setPositiveButton, for the cancel button.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeListener = listener;
        negativeText = text;
        if (btn_alert_cancel == null)
            return;
        btn_alert_cancel.setText(text);
        btn_alert_cancel.setOnClickListener(negativeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alert_confirm:
                btn_alert_confirm.performClick();
                break;
            case R.id.btn_alert_cancel:
                btn_alert_cancel.performClick();
                break;
            default:
                break;
        }

    }
}
