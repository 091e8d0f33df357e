/*
 * Rewrites the links in an HTML-derived Spanned so that tapping one goes through
 * PluginWorkHelper.jump instead of the default URLSpan handling. It also sets LinkMovementMethod
 * so the TextView passes taps to the spans. MyURLSpan keeps each link's URL, drops repeated taps
 * and draws the link like the surrounding text.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 处理 HTML 文本中的链接，点击时通过 PluginWorkHelper 跳转
 */
public class HtmlLinkHandler {

    /**
     * Takes the place of one URLSpan and keeps that span's URL for the jump.
     */
    @NBSInstrumented
    private static class MyURLSpan extends ClickableSpan {

        private Context context;
        private String url;

        MyURLSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        private void openUrl(String url) {
            PluginWorkHelper.jump(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 不调用父类，链接文字不加链接颜色和下划线
        }

        @Override
        public void onClick(View widget) {
            // Passes this span's hashCode and the widget to XClickUtil.isFastDoubleClick. When it
            // returns true, the tap ends before logging or jumping.
            if(XClickUtil.isFastDoubleClick(hashCode(),widget)){
                return ;
            }
            NBSActionInstrumentation.onClickEventEnter(widget);
            LocalLog.log(widget, "com/cyrotec/app/plugin/common/util/HtmlLinkHandler$MyURLSpan");
            // Runs between the instrumentation enter and exit calls so the jump is recorded as
            // part of the click.
            openUrl(url);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * description: 处理带链接的HTML文本
     *
     */
    public static void fillHtmlLinkTextView(Context context, TextView mTextView, Spanned src) {
        // Input that is not Spannable leaves the TextView untouched; its text is not set.
        if ((src instanceof Spannable)) {
            int end = src.length();
            Spannable spannable = (Spannable) src;
            // Collects the links from the source before copying it.
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            //创建SpannableStringBuilder对象，用来创建新的样式
            SpannableStringBuilder builder = new SpannableStringBuilder(src);

            //替换超链接Span
            for (URLSpan url : urlSpans) {
                MyURLSpan myURLSpan = new MyURLSpan(context, url.getURL());
                // The builder copies the source's spans, so the same URLSpan objects found in src
                // can be located in builder to get their range.
                int start = builder.getSpanStart(url);
                int end1 = builder.getSpanEnd(url);
                //替换
                builder.setSpan(myURLSpan, start, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //移除旧的Span
                builder.removeSpan(url);
            }


            mTextView.setText(builder);
            // Without this movement method the TextView would not call the spans' onClick, and
            // links would not respond to taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}
