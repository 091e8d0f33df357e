/*
 * Builds the body of a seller-page activity card. For each child node it inflates one row with a
 * title, subtitle, rounded image and optional button, then stacks the rows in a vertical
 * LinearLayout. BaseCard.show places the returned column in the card's content frame. Taps on a
 * row or its button open a link through PluginWorkHelper and log a "seller_activity" event.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

@NBSInstrumented
public class ActivityCard extends BaseCard {
    public ActivityCard(Context context) {
        super(context);
    }

    @Override
    public View getChildrenView(List<Node> nodes) {
        LinearLayout _ll;
        _ll = new LinearLayout(getContext());
        _ll.setOrientation(LinearLayout.VERTICAL);
        // Only the bottom of the column gets px_30 padding, which spaces the last row from the
        // card's edge.
        _ll.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_30));
        _ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        for (Node node : nodes) {
            BaseDisplay baseDisplay;
            View itemView;
            TextView tvTitle;
            TextView tvSubTitle;
            ImageView ivView;
            TextView tvButton;

            baseDisplay = node.getDisplayDesc();
            // Inflating against _ll with attachToRoot false gives the row LinearLayout params
            // without attaching it yet; addView at the end of the loop attaches it once.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.ll_card_2x_item, _ll, false);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            ivView = itemView.findViewById(R.id.iv_view);
            tvButton = itemView.findViewById(R.id.tv_button);

            // A null field leaves whatever text the row layout already holds, and the same holds
            // for the subtitle and button text below.
            if (baseDisplay.getTitle() != null)
                tvTitle.setText(baseDisplay.getTitle());

            if (baseDisplay.getSubtitle() != null)
                tvSubTitle.setText(baseDisplay.getSubtitle());

            if (baseDisplay.getButtonTitle() != null)
                tvButton.setText(baseDisplay.getButtonTitle());

            if (baseDisplay.getImg() != null) {
                // The image is drawn with corners rounded by px_4 converted to pixels; a null
                // image URL leaves the ImageView as inflated.
                ImageLoadManager.loadCornerImage(getContext(), baseDisplay.getImg(), ivView, SizeUtil.px(R.dimen.px_4));
            }

            // The button appears only when there is a link to open; with a null or empty more link
            // it is GONE even if button text was set above.
            if (!TextUtils.isEmpty(baseDisplay.getMoreLink())) {
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setOnClickListener(v -> onMoreLinkClick(baseDisplay, v));
            } else {
                tvButton.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> onItemClick(baseDisplay, v));

            _ll.addView(itemView);
        }

        return _ll;
    }

    private static void onMoreLinkClick(BaseDisplay baseDisplay, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The event value joins the title and the button text with a dash, so "Spring sale" and
        // "Join" give "Spring sale-Join"; a null part turns into the text null.
        String title = baseDisplay.getTitle();
        String more = baseDisplay.getButtonTitle();
        PluginWorkHelper.jump(baseDisplay.getMoreLink());
        String statString = title + "-" + more;
        StatServiceUtil.trackEventWithValidation("seller_activity", "function", statString);
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onItemClick(BaseDisplay baseDisplay, View v) {
        // The enter and exit calls wrap both the jump and the event, so the instrumentation sees
        // the whole click.
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(baseDisplay.getUrl());
        StatServiceUtil.trackEventWithValidation("seller_activity", "function", baseDisplay.getTitle());
        NBSActionInstrumentation.onClickEventExit();
    }
}
