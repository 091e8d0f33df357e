// Stand-in for the Weex SDK (com.taobao.weex): sets each line of a text to a fixed height.
package com.taobao.weex.dom;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class WXLineHeightSpan implements LineHeightSpan {
    private final int lineHeight;

    public WXLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int extra = lineHeight - (fm.descent - fm.ascent);
        fm.top -= extra / 2;
        fm.ascent -= extra / 2;
        fm.bottom += extra - extra / 2;
        fm.descent += extra - extra / 2;
    }
}
