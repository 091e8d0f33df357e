/*
 * Inflates a layout holding one text view and lets same-package code and subclasses read and set
 * that text. Every constructor calls initView, so the text view is looked up right after creation.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

@SuppressLint("AppCompatCustomView")
public class BuyerMainRedBubbleView extends FrameLayout {

    private TextView bubbleText;

    public BuyerMainRedBubbleView(Context context) {
        super(context);
        initView();
    }

    public BuyerMainRedBubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BuyerMainRedBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_main_change_user_idea_buyer_red_bubble_view, this);
        bubbleText = findViewById(R.id.tv_red_bubble);
    }

    protected String getBubbleText() {
        // Returns an empty string instead of null when the text view was not found, so callers can
        // test the result with TextUtils.isEmpty.
        if (bubbleText != null) {
            return bubbleText.getText().toString();
        } else {
            return "";
        }
    }

    protected void setBubbleText(String text) {
        // Null or empty text is ignored and the earlier text stays, so this method cannot clear
        // the bubble.
        if (!TextUtils.isEmpty(text) && bubbleText != null) {
            bubbleText.setText(text);
        }
    }
}
