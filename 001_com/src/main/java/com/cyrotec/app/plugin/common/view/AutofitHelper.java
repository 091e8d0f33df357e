package com.cyrotec.app.plugin.common.view;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a text view's text size so its text fits on one line of the view's width, down to a
 * minimum size, in steps of the precision; it refits when the text or the width changes.
 */
public class AutofitHelper {
    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8f;
    private static final float DEFAULT_PRECISION = 0.5f;

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private final float maxTextSize;
    private float minTextSize;
    private float precision = DEFAULT_PRECISION;
    private boolean enabled;

    private AutofitHelper(TextView view) {
        this.textView = view;
        this.maxTextSize = view.getTextSize();
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP, view.getResources().getDisplayMetrics());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                autofit();
            }
        });
        view.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
            if (r - l != or - ol) {
                autofit();
            }
        });
    }

    public static AutofitHelper create(TextView view) {
        return new AutofitHelper(view);
    }

    public AutofitHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        autofit();
        return this;
    }

    public AutofitHelper setPrecision(float precision) {
        this.precision = precision > 0 ? precision : DEFAULT_PRECISION;
        return this;
    }

    public AutofitHelper setMinTextSize(int unit, float size) {
        this.minTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
        return this;
    }

    private void autofit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (!enabled || width <= 0) {
            return;
        }
        String text = textView.getText().toString();
        paint.set(textView.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size - precision >= minTextSize && paint.measureText(text) > width) {
            size -= precision;
            paint.setTextSize(size);
        }
        if (size != textView.getTextSize()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
