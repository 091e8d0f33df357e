package com.cyrotec.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small busy dialog: a spinner with an optional line of text under it.
 */
public class CustomerProgressDialog extends Dialog {
    private TextView textView;
    private CharSequence text;

    public CustomerProgressDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
    }

    public void setProgressText(CharSequence text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        }
    }
}
