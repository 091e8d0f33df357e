/*
 * Base for clickable topic cards: a subclass supplies the layout, a statistics name and whether
 * the title is built as rich text, and the constructor inflates that layout and wires the action
 * view's clicks. setUpView stores the item's target URL and builds the title from coloured,
 * optionally bold text segments. onClick opens that URL and reports an event. setUpView must run
 * before a click can navigate, because targetUrl stays null until then.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.AutofitTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public abstract class BizTopicBaseView extends LinearLayout implements View.OnClickListener {
    protected AutofitTextView titleText;
    protected AdvertFrameLayout advertLayout;
    @Nullable
    protected String targetUrl;
    protected View actionView;

    public BizTopicBaseView(Context context) {
        super(context);
        initViews();
    }

    public BizTopicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from the constructor through initViews, so implementations must not rely on subclass
     * fields, which are not yet initialised at that point.
     */
    protected abstract int getLayoutId();

    protected abstract String getStatName();

    protected abstract boolean isRichTextEnabled();

    /**
     * Every subclass layout must contain the titleText, advertLayout and actionView ids.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        titleText = findViewById(R.id.titleText);
        advertLayout = findViewById(R.id.advertLayout);
        actionView = findViewById(R.id.actionView);
        actionView.setOnClickListener(this);
    }

    /**
     * 点击跳转至目标链接并上报统计
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view are dropped before any instrumentation or navigation.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/BizTopicBaseView");

        // Without a target URL, a click does nothing beyond logging.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            //统计上报
            if (getStatName() != null && !TextUtils.isEmpty(getStatName())) {
                StatServiceUtil.trackEvent("biz_topic_view", "function", getStatName());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(SupplyItemInSupplyListEntity item, int position) {
        if (item != null) {
            advertLayout.setData(item, 1002);
            // Overwritten on every call, so a reused view always jumps to its latest item's URL,
            // or nowhere if that item has none.
            targetUrl = item.target_url;
            try {
                if (isRichTextEnabled()) {
                    if (item.topic_text != null && !ListUtil.isEmpty(item.topic_text)) {
                        // The first pass joins all segment texts into the full title; the second
                        // pass walks the segments again to find each one's span range.
                        StringBuilder sb = new StringBuilder();
                        for (TagViewEntity entity : item.topic_text) {
                            sb.append(entity.text);
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
                        StringBuilder temp = new StringBuilder();
                        for (TagViewEntity entity : item.topic_text) {
                            // Offsets come from a running copy of the text: segments "Fresh " and
                            // "fruit" give ranges 0 to 6 and 6 to 11.
                            int start = temp.length();
                            temp.append(entity.text);
                            int end = temp.length();
                            // Color.parseColor throws on a null or malformed colour. That segment
                            // then keeps the default colour and the title is still set.
                            try {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(entity.color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception colorError) {
                                LocalLog.log(colorError, "com/cyrotec/app/mass/ymt_main/view/BizTopicBaseView");
                                Trace.warnTrace("Topic颜色错误:" + item.style, "com/cyrotec/app/mass/ymt_main/view/BizTopicBaseView");
                            }
                            // Only the exact value "bold" adds a bold span; any other style, or
                            // null, leaves the segment at normal weight.
                            if ("bold".equals(entity.style)) {
                                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // When rich text is disabled or the segment list is null or empty, the
                        // title keeps its previous text.
                        titleText.setText(builder);
                    }
                }
            } catch (Exception e) {
                // Any other failure while building skips setting the title; it is logged and
                // reported as a warning with the item's style.
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/BizTopicBaseView");
                Trace.warnTrace("Topic颜色错误:" + item.style, "com/cyrotec/app/mass/ymt_main/view/BizTopicBaseView");
            }
        }
    }
}
