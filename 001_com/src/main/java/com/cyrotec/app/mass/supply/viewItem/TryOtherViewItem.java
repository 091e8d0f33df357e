/*
 * Builds, in code, a vertical block holding a title line and a wrapping row of tags, and initData
 * fills it from a SupplyItemInSupplyListEntity. The first child of the flow layout is a plain
 * label taken from the entity's extra title. It is followed by one clickable tag per suggest item,
 * and each tag opens that item's url. Because initData clears the flow layout first, calling it
 * again on a reused view replaces the tags rather than adding to them.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class TryOtherViewItem extends LinearLayout {
    private TextView titleTv;
    private FlowLayout flowLayout;

    public TryOtherViewItem(Context context) {
        super(context);
        initView();
    }

    /**
     * Like the one-argument constructor, this one builds the child views that initData
     * depends on.
     */
    public TryOtherViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates the two children once. Pixel sizes come from dimension resources through SizeUtil,
     * and text sizes are converted to sp through DisplayUtil.
     */
    private void initView() {
        setPadding(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), 0);
        setOrientation(VERTICAL);
        LayoutParams titleTvLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams sugLiLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title gets space above and below it, while the flow layout gets only a bottom
        // margin.
        titleTvLP.topMargin = SizeUtil.px(R.dimen.px_56);
        titleTvLP.bottomMargin = SizeUtil.px(R.dimen.px_32);
        titleTvLP.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        sugLiLP.bottomMargin = SizeUtil.px(R.dimen.px_48);

        titleTv = new TextView(getContext());
        titleTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
        titleTv.setGravity(Gravity.LEFT);
        titleTv.setTextColor(getResources().getColor(R.color.color_161616));
        titleTv.setLayoutParams(titleTvLP);

        flowLayout = new FlowLayout(getContext());
        // Gaps between tags: px_16 horizontally and px_24 between wrapped rows.
        flowLayout.setHorizontalSpacing(SizeUtil.px(R.dimen.px_16));
        flowLayout.setVerticalSpacing(SizeUtil.px(R.dimen.px_24));
        flowLayout.setLayoutParams(sugLiLP);

        addView(titleTv);
        addView(flowLayout);
    }

    /**
     * Returns a styled tag that is not yet attached and has no text or listener; initData sets
     * both.
     */
    private TextView makeTextView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.supply_tag);
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        textView.setTextColor(getResources().getColor(R.color.color_3b6bdf));
        textView.setPadding(SizeUtil.px(R.dimen.px_34), SizeUtil.px(R.dimen.px_8), SizeUtil.px(R.dimen.px_34), SizeUtil.px(R.dimen.px_8));
        return textView;
    }

    public void initData(SupplyItemInSupplyListEntity data) {
        flowLayout.removeAllViews();
        // The title is parsed as HTML, so markup in data.title is rendered rather than shown as
        // raw text.
        titleTv.setText(Html.fromHtml(data.title));

        // This label has no click listener and shares the flow layout with the tags that follow
        // it.
        TextView otherTv = new TextView(getContext());
        otherTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32));
        otherTv.setGravity(Gravity.LEFT);
        otherTv.setTextColor(getResources().getColor(R.color.col_blue_4b7bf6));
        otherTv.setText(data.extra.title);
        flowLayout.addView(otherTv);
        for (SupplySuggestItem item : data.list) {
            TextView textView = makeTextView();
            textView.setText(item.name);
            // The lambda captures this iteration's item, so each tag opens its own url.
            textView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                PluginWorkHelper.jump(item.url);
                NBSActionInstrumentation.onClickEventExit();
            });
            flowLayout.addView(textView);
        }
    }
}
