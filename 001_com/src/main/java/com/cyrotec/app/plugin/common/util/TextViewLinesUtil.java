/*
 * Predicts how many lines a TextView will show at a given view width, and measures the pixel width
 * a string needs. It rebuilds the view's text layout off-screen with a StaticLayout. The layout
 * copies the view's paint, spacing, padding and ellipsize settings, so its line breaks follow the
 * view's own.
 */
package com.cyrotec.app.plugin.common.util;

import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextViewLinesUtil {

    /**
     * Used below API 23. The layout width is also passed as the ellipsized width.
     */
    private static StaticLayout createPlainLayout(TextView textView,int width) {
        return new StaticLayout(textView.getText(),
                0, textView.getText().length(), textView.getPaint(), width                , Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding(),
                textView.getEllipsize(), width);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createBuilderLayout(TextView textView,int width) {
        // StaticLayout.Builder exists only from API 23. It also carries over break strategy and
        // hyphenation, which affect where lines wrap.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(),
                0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode is available only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is applied only when the view has no key listener.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }

        return builder.build();
    }

    public static int getTextViewLines(TextView textView,int textViewWidth) {
        // Left and right compound padding includes drawables and padding. It is subtracted so the
        // layout wraps at the width actually given to text. Example: a 300 px view with 20 px on
        // each side lays out at 260 px.
        int textWidth = textViewWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int textLines;
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = createBuilderLayout(textView, textWidth);
        } else {
            staticLayout = createPlainLayout(textView, textWidth);
        }

        textLines = staticLayout.getLineCount();
        int maxLine = textView.getMaxLines();
        // Returns the smaller of the laid-out line count and getMaxLines, where -1 means no limit.
        if(maxLine == -1 || maxLine > textLines){
            return textLines;
        }else{
            return maxLine;
        }
    }

    public static int getTextWidth(TextView textView,String text){
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        // getTextBounds gives the tight box around the drawn glyphs. This can differ from the
        // text's advance width, for example when there are leading or trailing spaces.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        // The compound padding is added back to turn the text width into a view width.
        return textWidth + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
    }
}
