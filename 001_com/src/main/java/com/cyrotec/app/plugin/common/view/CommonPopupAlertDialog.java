/*
 * Alert dialog with an HTML-rendered title and message and two text buttons, all inflated in
 * onCreate. The constructor adjusts the window attributes, and onCreate then sets the window to
 * full width with wrapped height. The button setters use views that exist only after onCreate, so
 * they must be called once the dialog has been shown.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

/**
 * 通用样式alertDialog,
 */
public class CommonPopupAlertDialog extends Dialog {
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private String title;
    private String message;
    @Nullable
    private View.OnClickListener positiveListener;
    @Nullable
    private View.OnClickListener negativeListener;

    public CommonPopupAlertDialog(Context context, String title, String message) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.title = title;
        this.message = message;

        // Copies the window's current attributes before changing them, so only gravity, width and
        // height change and the other window settings stay as they were.
        WindowManager.LayoutParams lay = new WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        lay.copyFrom(dialogWindow.getAttributes());
        lay.gravity = Gravity.CENTER;
        lay.width = context.getResources().getDimensionPixelSize(R.dimen.px_628);
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lay);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the width set in the constructor with MATCH_PARENT, while the height stays
        // wrap-content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dlg_common_alert);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The title and message are parsed as HTML, so any tags in them format the text instead of
        // being shown literally.
        titleView.setText(Html.fromHtml(title));
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText(Html.fromHtml(message));
        positiveButton = (TextView) findViewById(R.id.btn_positive);
        negativeButton = (TextView) findViewById(R.id.btn_negative);
        // Attaches any listener already stored in the field to its button.
        if (positiveListener != null)
            positiveButton.setOnClickListener(positiveListener);
        if (negativeListener != null)
            negativeButton.setOnClickListener(negativeListener);
    }

    /**
     * negativeButton is assigned only in onCreate, so calling this earlier throws
     * NullPointerException once the listener has been stored. setPositiveButton has the same
     * requirement.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeListener = listener;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(negativeListener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveListener = listener;
        positiveButton.setText(text);
        positiveButton.setOnClickListener(positiveListener);
    }
}
