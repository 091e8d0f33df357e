/*
 * Single-line text view that scrolls its text endlessly as a marquee, and can pad the text with
 * trailing spaces so it fills the visible width before scrolling.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyrotec.app.log.util.LogUtil;

/**
 * 跑马灯
 */

public class MarqueeView extends AppCompatTextView {
    private static final String TAG = "MarqueeView";

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    /**
     * 使 TextView 具备跑马灯属性
     */
    private void initMarquee() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);//-1 代表不限
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 获取文本宽度
     *
     * @param paint Paint
     * @param str   文本
     * @return 文本 width
     */
    public static int getTextWidth(Paint paint, String str) {
        // Sums the per-character widths, each rounded up, so the result can exceed the true drawn
        // width; null or empty text gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Marquee scrolling only runs on a focused view, so always reporting focus keeps the text
     * moving without real input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 设置跑马灯内容
     *
     * @param text 文本
     */
    public void setMarText(CharSequence text) {
        int mTextWidth = getTextWidth(getPaint(), text.toString());
        // Number of spaces that fill the gap, plus one: with width 300, padding 10 and 10, text
        // width 200 and space width 5, (300-20-200)/5+1 = 17. Before layout the measured width is
        // 0, so num goes negative and no spaces are added; the same happens when the text is at
        // least one space wider than the room.
        int num = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mTextWidth) / getTextWidth(getPaint(), " ") + 1;
        LogUtil.logArrow(TAG, num + "");
        StringBuilder blank = new StringBuilder("");
        for (int i = 0; i < num; i++) {
            //根据上面得到的间隔数量，添加空格
            blank.append(" ");
        }
        setText(text + blank.toString());
    }

}
