/*
 * Lays out and draws the view's text itself, one character at a time, instead of relying on
 * TextView drawing. onLayout splits the text at newlines, breaks each paragraph where the next
 * character would pass the measured width, records the last line of each paragraph and resizes the
 * view to fit. onDraw spreads the spare width over the gaps of the other lines and places each
 * paragraph's last line according to align. onTextChanged marks the text for a new split and
 * requests layout, and performClick ignores repeat clicks within 500 ms.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoSplitTextView extends TextView {
    private List<String> lines = new ArrayList<String>();
    private List<Integer> paraStop = new ArrayList<Integer>();//保存段落结束行号
    private int availableWidth;

    private float lineSpacing;
    private Align align = Align.ALIGN_LEFT; //默认左对齐
    /**
     * Set on each text change and cleared after onLayout has split the text, so the split runs
     * once per change rather than on every layout.
     */
    private boolean needsSplit = true;
    private long lastClickTime = 0l;

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT;
    }

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 此方法用于将整段文字分行（不进行对齐）
     */
    private void splitParagraph(Paint paint, String paragraph) {
        // start is the index in the paragraph where the current line begins.
        int start = 0;
        // An empty paragraph, such as the one between two consecutive newlines, becomes a line of
        // its own so the blank row still takes space.
        if (paragraph.length() == 0) {
            lines.add("\n");
            return;
        }
        StringBuffer line = new StringBuffer("");
        int i = 0;
        while (i < paragraph.length()) {
            // The text from start to i is measured with the next character included; for example,
            // if three characters fit, "abcde" is cut into "abc" and "de", because "abcd" is too
            // wide.
            String word = paragraph.substring(start, ++i);
            if (paint.measureText(word) > availableWidth) {//本行的内容已经超过可用宽度，则不添加新内容，新增一行
                lines.add(line.toString());
                line = new StringBuffer();
                start = i - 1;
            }
            line.append(paragraph.charAt(i - 1));
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        // Records the index of the paragraph's last line, which onDraw uses to leave that line
        // unstretched.
        paraStop.add(lines.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        Paint.FontMetrics fm = paint.getFontMetrics();//获取画笔的字体规格
        float fontHeight = fm.descent - fm.ascent;//计算每行的高度


        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // The width is recomputed on each draw, and the padding is removed a few lines below.
        availableWidth = getMeasuredWidth();//获取要显示的宽度
        // For example, a font height of 20 with multiplier 1.0 and extra spacing 4 gives 24 px per
        // line.
        lineSpacing = fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd();

        // x becomes the baseline of the first line; when the gravity bit is clear it is centred in
        // the line height, so a text size of 16 with spacing 24 gives 20.
        float x = getTextSize();
        int gravity = getGravity();
        if ((gravity & 0x1000) == 0) {
            x += (lineSpacing - x) / 2;
        }

        int paddingLeft = getPaddingLeft();//左内边距
        int paddingRight = getPaddingRight();//右内边距
        availableWidth -= paddingLeft + paddingRight;

        for (int i = 0; i < lines.size(); i++) {
            float y = i * lineSpacing + x;//本行基线位置
            String line = lines.get(i);
            float estimatedWidth = paint.measureText(line);//每行的预计宽度
            float diff = availableWidth - estimatedWidth;//计算剩余空间

            float dx = paddingLeft;
            // Leftover width is split evenly between characters; 20 px left on a 5-character line
            // adds 5 px per gap.
            float incrementWidth = diff / (line.length() - 1);//要增加的宽度
            if (paraStop.contains(i)) { //如果是段落结束行
                if (align == Align.ALIGN_CENTER) {
                    dx += diff / 2;
                } else if (align == Align.ALIGN_RIGHT) {
                    dx += diff;
                }
                // A paragraph's last line is shifted for alignment instead of stretched.
                incrementWidth = 0;
            }
            for (int j = 0; j < line.length(); j++) {
                float wordWidth = 0;
                // Each character is drawn at the width of the text before it, plus j shares of the
                // extra width.
                wordWidth = paint.measureText(line.substring(0, j));
                canvas.drawText(line.substring(j, j + 1), dx + j * incrementWidth + wordWidth, y, paint);
            }

        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lines are split on the first layout and on the layout after each text change, which sets
        // needsSplit again.
        if (needsSplit) {
            availableWidth = getMeasuredWidth();//获取要显示的宽度

            String text = getText().toString();
            TextPaint paint = getPaint();

            lines.clear();
            paraStop.clear();
            String[] paragraphs = text.split("\\n");
            for (String paragraph : paragraphs) {
                splitParagraph(paint, paragraph);
            }

            // Starts from the TextView's own layout height and adds one line height for each split
            // line beyond its line count; 5 split lines against 3 layout lines add 2 rows.
            int rowHeight = getLayout().getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
            rowHeight += getLineHeight() * (lines.size() - getLineCount());
            setHeight(rowHeight);
            needsSplit = false;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Requesting layout makes onLayout run again, which performs the new split.
        needsSplit = true;
        requestLayout();
    }

    /**
     * 内部等待500ms不重复
     */
    @Override
    public boolean performClick() {
        long current = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one returns true without calling super, so
        // the event counts as handled.
        if (current - lastClickTime > 500) {
            lastClickTime = current;
            return super.performClick();
        } else {
            return true;
        }
    }


    public void setAlign(Align align) {
        this.align = align;
        // Alignment only affects drawing, so a redraw is enough and the lines are not split again.
        invalidate();
    }

}
