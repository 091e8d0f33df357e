/*
 * Shows text in which each "@name：" token is colored and clickable, and reports the clicked token
 * to a listener. The String overload of setText passes the text through buildSpannableText. A call
 * whose argument is typed as CharSequence picks TextView's own setText and gets no spans.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
	/**
	 * An @ followed by 2 to 30 CJK ideographs, Latin letters, digits, underscores or hyphens,
	 * ending in a full-width colon.
	 */
	private final static String MENTION_PATTERN = "@[\\u4e00-\\u9fa5a-zA-Z0-9_-]{2,30}：";
	@Nullable
	private SpannableString spannableText;
	@Nullable
	private OnItemClickListener itemClickListener;

	public ForwardTextView(Context context) {
		super(context);
	}

	public ForwardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForwardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	private SpannableString buildSpannableText(String txt, String pattern) {

		spannableText = new SpannableString(txt);

		Matcher m = Pattern.compile(pattern)
		.matcher(txt);
		while (m.find()) {
			final String matched = m.group();
			int start = m.start();
			int end = matched.length() + start;
			spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#606C8B")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new BackgroundColorSpan(Color.parseColor("#00ffffff")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableText.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// The guard is keyed on this span's own hash code, so fast repeated
							// taps on one token are dropped.
							if (XClickUtil.isFastDoubleClick(hashCode(), widget)) {
								return;
							}
							NBSActionInstrumentation.onClickEventEnter(widget);
							LocalLog.log(widget, "com/cyrotec/app/plugin/common/view/ForwardTextView$1");
							if (itemClickListener != null) {
								itemClickListener.onClick(matched);
							}
							NBSActionInstrumentation.onClickEventExit();
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// Only the underline is turned off; the text color comes from the
							// foreground span.
							ds.setUnderlineText(false);
						}
					}, start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setMovementMethod(LinkMovementMethod.getInstance());
		return spannableText;
	}

	public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onClick(String str);
	}

	public void setText(String text) {
		setText(buildSpannableText(text, MENTION_PATTERN));
	}
}
