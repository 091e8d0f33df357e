// Stand-in for the Weex SDK (com.taobao.weex): underlines or strikes through a text.
package com.taobao.weex.dom;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import com.taobao.weex.ui.component.WXTextDecoration;

public class TextDecorationSpan extends CharacterStyle implements UpdateAppearance {
    private final WXTextDecoration mTextDecoration;

    public TextDecorationSpan(WXTextDecoration decoration) {
        mTextDecoration = decoration;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(mTextDecoration == WXTextDecoration.UNDERLINE);
        tp.setStrikeThruText(mTextDecoration == WXTextDecoration.LINETHROUGH);
    }
}
