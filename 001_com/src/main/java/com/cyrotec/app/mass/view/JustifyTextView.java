/*
 * Draws a TextView's text itself, line by line, taking the line breaks from the view's Layout.
 * Each line that is not empty and does not end in a newline is spread across the measured width.
 * onDraw walks the lines and keeps the current baseline in mLineY. It passes each line either to
 * drawScaledText or to a plain drawText at x = 0. A line longer than three characters that starts
 * with two spaces has those spaces drawn first, and the rest is spread after them.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrotec.app.mass.util.DisplayUtil;

public class JustifyTextView extends TextView {

    private int mViewWidth;
    private int mViewHeith;
    /**
     * Baseline of the line being drawn. onDraw resets it on every pass and drawScaledText reads
     * it, so it must be set before that call.
     */
    private float mLineY;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        mViewHeith = getMeasuredHeight();

        String text;
        if (getText() instanceof SpannableString) {
            text = getText().toString();
        } else {
            text = getText().toString();
        }

        mLineY = 0;
        // The first baseline starts one text size below the top edge.
        mLineY += getTextSize();

        Layout layout = getLayout();

        // 垂直居中时，将首行基线下移
        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL &&
                !isInEditMode()) {
            // Centres the block of lines. For example, height 100, text size 20 and 3 lines shift
            // the baseline down by (100 - 60) / 2 = 20, less DisplayUtil.dpToPx(2.0F). This is skipped
            // in edit mode.
            mLineY += (mViewHeith - getTextSize() * layout.getLineCount()) / 2 - DisplayUtil.dpToPx(2.0F);
        }
        // 获取每行
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            // The line's natural width at the current paint, which drawScaledText subtracts from
            // the view width to find the spare space.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            if (needScale(line)) {
                drawScaledText(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, mLineY, paint);
            }
            // Each later baseline moves down by the view's line height.
            mLineY += getLineHeight();
        }

    }

    /**
     * 非空且不以换行符结尾的行，进行拉伸对齐。
     *
     * @param line
     * @return
     */
    private boolean needScale(String line) {
        // ""空行
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    /**
     * Draws one line at mLineY, one character at a time, starting from x = 0.
     */
    private void drawScaledText(Canvas canvas, int lineStart, String line, float lineWidth) {
        float x = 0;
        // An indented line has its two leading spaces drawn as one run at their natural width and
        // then removed, so only the remaining characters are stretched.
        if (isFirstLineOfParagraph(lineStart, line)) {
            String blanks = "  ";
            canvas.drawText(blanks, x, mLineY, getPaint());
            x += StaticLayout.getDesiredWidth(blanks, getPaint());
            line = line.substring(2);
        }

        // 将该行拆分为单个字进行绘制
        float d = (mViewWidth - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));

            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            // Each character advances by its own natural width plus the shared gap.
            x += cw + d;
        }
    }

    /**
     * A line counts as a paragraph start when it is longer than three characters and begins with
     * two spaces.
     */
    private boolean isFirstLineOfParagraph(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }
}
