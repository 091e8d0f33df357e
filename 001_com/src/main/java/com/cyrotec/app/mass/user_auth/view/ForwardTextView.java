/*
 * A TextView that highlights mentions in its text and makes each one clickable. setText(String)
 * runs the text through setMentionSpans, which finds every match of MENTION_PATTERN and colors it.
 * It also attaches a ClickableSpan that passes the matched string to the OnItemClickListener.
 * LinkMovementMethod is installed so those spans receive taps.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForwardTextView extends TextView {
    private static final String MENTION_PATTERN = "@[\\u4e00-\\u9fa5a-zA-Z0-9_-]{1,30}：";
    @Nullable
    private OnItemClickListener onItemClickListener;
    @Nullable
    private SpannableString spannableText;

    public ForwardTextView(Context context) {
        super(context);
    }

    public ForwardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForwardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnItemClickListener {
        void onClick(String item);
    }

    private SpannableString setMentionSpans(String text, String mentionPattern) {
        spannableText = new SpannableString(text);
        Matcher matcher = Pattern
                .compile(mentionPattern)
                .matcher(text);

        while (matcher.find()) {
            // The listener receives the whole match, including the at sign and the colon; the
            // variable is final so the anonymous span can capture it.
            final String mentionString = matcher.group();
            final int start = matcher.start();
            int end = start + mentionString.length();
            spannableText.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor("#606C8B")),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            spannableText.setSpan(
                    new BackgroundColorSpan(
                            Color.parseColor("#00ffffff")),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick( View view ) {
                    // hashCode() here is the span's own, so each mention has its own repeat-click
                    // key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/ForwardTextView$1");

                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(mentionString);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }

                @Override
                public void updateDrawState( TextPaint ds ) {
                    // Not calling super skips ClickableSpan's link color and underline, so the
                    // ForegroundColorSpan color shows without an underline.
                    ds.setUnderlineText(false);
                }
            };

            spannableText.setSpan(
                    clickableSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        return spannableText;
    }

    public void setOnItemClickListener( OnItemClickListener onItemClickListener ) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This overloads TextView's setText(CharSequence) rather than overriding it, so only calls
     * made with a String get mention spans.
     */
    public void setText( String text ) {
        super.setText(setMentionSpans(text, MENTION_PATTERN));
    }
}
