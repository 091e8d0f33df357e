// Stand-in for the Weex SDK (com.taobao.weex): applies a text's font style, weight and family.
package com.taobao.weex.dom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class WXCustomStyleSpan extends MetricAffectingSpan {
    private final int mStyle;
    private final int mWeight;
    private final String mFontFamily;

    public WXCustomStyleSpan(int fontStyle, int fontWeight, String fontFamily) {
        mStyle = fontStyle;
        mWeight = fontWeight;
        mFontFamily = fontFamily;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int want = oldStyle;
        if (mWeight == Typeface.BOLD || (oldStyle & Typeface.BOLD) != 0 && mWeight == -1) {
            want |= Typeface.BOLD;
        } else if (mWeight != -1) {
            want &= ~Typeface.BOLD;
        }
        if (mStyle == Typeface.ITALIC || (oldStyle & Typeface.ITALIC) != 0 && mStyle == -1) {
            want |= Typeface.ITALIC;
        } else if (mStyle != -1) {
            want &= ~Typeface.ITALIC;
        }
        Typeface face = mFontFamily != null ? Typeface.create(mFontFamily, want)
                : old == null ? Typeface.defaultFromStyle(want) : Typeface.create(old, want);
        paint.setTypeface(face);
    }
}
