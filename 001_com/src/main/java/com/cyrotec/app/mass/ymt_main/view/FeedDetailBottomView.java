/*
 * Shows a tappable bottom card with a cover image, a title, a subtitle and a price line built from
 * three differently sized spans. Tapping anywhere on the card opens the URL last passed to
 * initByData.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class FeedDetailBottomView extends FrameLayout {

    private RoundCornerImageView coverImage;
    private TextView titleView;
    private TextView priceView;
    private TextView subtitleView;
    private TextView extraView;
    private String jumpUrl;

    public FeedDetailBottomView(@NonNull @NotNull Context context) {
        super(context);
        initViews();
    }

    public FeedDetailBottomView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_detail_bottom, this);
        coverImage = findViewById(R.id.iv_cover_image);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        subtitleView = findViewById(R.id.tv_subtitle);
        extraView = findViewById(R.id.tv_extra);
        // The listener sits on the whole card rather than on a child view.
        this.setOnClickListener(v -> onBottomClick(v));
    }

    /**
     * Until initByData runs, jumpUrl is null, so a tap only records the instrumentation events.
     */
    private void onBottomClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (jumpUrl != null) {
            PluginWorkHelper.jump(jumpUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void initByData(@NotNull String title, @NotNull String coverImageUrl, @NotNull String subTitle,
                           @NotNull String price, @NotNull String priceUnit, @NotNull String jumpUrl) {
        // Stores the jump URL for later taps; the cover image loads asynchronously.
        titleView.setText(title);
        subtitleView.setText(subTitle);
        this.jumpUrl = jumpUrl;
        ImageLoadManager.loadImage(getContext(), coverImageUrl, coverImage);
        // Builds the price as ¥ at px_24, the amount at px_32, and the slash plus unit at px_24.
        // For price 12.5 and unit kg, the text is ¥12.5/kg with spans over 0-1, 1-5 and 5-8.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(SizeUtil.px(R.dimen.px_24));
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each span starts where the previous append ended, so the three sizes never overlap.
        int start = builder.length();
        builder.append(price);
        span = new AbsoluteSizeSpan(SizeUtil.px(
                R.dimen.px_32));
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = builder.length();
        builder.append("/").append(priceUnit);
        span = new AbsoluteSizeSpan(SizeUtil.px(
                R.dimen.px_24));
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(builder);

    }
}
