package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that shows its texts in turn, each sliding in from below, every three seconds
 * while the view is attached. A single text just stays.
 */
public class VerticalSwitchTextView extends AppCompatTextView {
    private static final long SWITCH_INTERVAL = 3000;
    private final List<String> texts = new ArrayList<>();
    private int index;
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (texts.size() > 1) {
                index = (index + 1) % texts.size();
                showCurrent(true);
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public VerticalSwitchTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setTextContent(List<String> content) {
        removeCallbacks(switchTask);
        texts.clear();
        if (content != null) {
            texts.addAll(content);
        }
        index = 0;
        showCurrent(false);
        if (texts.size() > 1 && isAttachedToWindow()) {
            postDelayed(switchTask, SWITCH_INTERVAL);
        }
    }

    private void showCurrent(boolean animate) {
        setText(texts.isEmpty() ? "" : texts.get(index));
        if (animate) {
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            startAnimation(in);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(switchTask);
        if (texts.size() > 1) {
            postDelayed(switchTask, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
