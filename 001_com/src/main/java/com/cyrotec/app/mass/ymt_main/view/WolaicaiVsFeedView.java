/*
 * Binds a side-by-side price comparison card: setUpView fills each side's name, price, unit, area
 * and quality from the entity's left and right items, builds a header from update time and title,
 * and shows or hides a price tag, which also switches the columns' margins and the panel and card
 * heights. The side with the lower parsed price is drawn in color_007afa and the other in
 * color_888888, with a tie going to the left. Views are looked up once at construction, and a
 * click on the card jumps to the entity's target_url.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 蜗来菜PK
 */
@NBSInstrumented
public class WolaicaiVsFeedView extends LinearLayout {
    public View rootView;
    public RelativeLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    private TextView headerText;
    private TextView priceTag;
    private TextView leftName;
    private TextView leftPrice;
    private TextView leftUnit;
    private TextView leftArea;
    private TextView leftQuality;
    private TextView leftLabel;
    private TextView rightName;
    private TextView rightPrice;
    private TextView rightUnit;
    private TextView rightArea;
    private TextView rightQuality;
    private TextView rightLabel;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;

    public WolaicaiVsFeedView(Context context) {
        super(context);
        initViews();
    }

    public WolaicaiVsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its children; the VS marker, prices, areas and
     * qualities are drawn bold by setting fake bold on their paint, which does not need a bold
     * font face.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_card_wolaicai_vs, this);
        cardLayout = (RelativeLayout) findViewById(R.id.cl);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        leftName = (TextView) findViewById(R.id.tv_left_name);
        rightName = (TextView) findViewById(R.id.tv_right_name);
        headerText = (TextView) findViewById(R.id.tv_header);
        priceTag = (TextView) findViewById(R.id.tv_price_tag);
        leftPrice = (TextView) findViewById(R.id.tv_left_price);
        leftUnit = (TextView) findViewById(R.id.tv_left_unit);
        leftArea = (TextView) findViewById(R.id.tv_left_from);
        leftQuality = (TextView) findViewById(R.id.tv_left_score);

        rightPrice = (TextView) findViewById(R.id.tv_right_price);
        rightUnit = (TextView) findViewById(R.id.tv_right_unit);
        rightArea = (TextView) findViewById(R.id.tv_right_from);
        rightQuality = (TextView) findViewById(R.id.tv_right_score);

        leftLabel = (TextView) findViewById(R.id.tv_left_label);
        rightLabel = (TextView) findViewById(R.id.tv_right_label);

        leftLayout = (LinearLayout) findViewById(R.id.ll_left_layout);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right_layout);

        leftPanel = (LinearLayout) findViewById(R.id.left_panel);
        rightPanel = (LinearLayout) findViewById(R.id.right_panel);

        TextView pk = (TextView) findViewById(R.id.tv_pk);
        pk.getPaint().setFakeBoldText(true);
        leftPrice.getPaint().setFakeBoldText(true);
        leftArea.getPaint().setFakeBoldText(true);
        leftQuality.getPaint().setFakeBoldText(true);
        rightPrice.getPaint().setFakeBoldText(true);
        rightArea.getPaint().setFakeBoldText(true);
        rightQuality.getPaint().setFakeBoldText(true);
    }

    /**
     * Wraps the jump to the captured URL in the instrumentation enter and exit calls for a click.
     */
    private static void jumpToUrl(String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("SetTextI18n")
    public void setUpView(final SupplyItemInSupplyListEntity supplyItem) {
        if (supplyItem != null) {
            advertLayout.setData(supplyItem, 1002);
            final String targetUrl = supplyItem.target_url;
            cardLayout.setOnClickListener(v -> jumpToUrl(targetUrl, v));
            // These locals shadow the leftPrice and rightPrice TextView fields, which is why the
            // text views are reached through this. below. Their defaults, 0 for the left and -1
            // for the right, decide the colors when a side is missing.
            double leftPrice = 0d;
            double rightPrice = -1;
            if (supplyItem.left != null) {
                leftName.setText(TextUtils.isEmpty(supplyItem.left.name) ? "" : supplyItem.left.name);
                this.leftPrice.setText(TextUtils.isEmpty(supplyItem.left.price) ? "" : supplyItem.left.price);
                // A non-empty unit is prefixed with a slash, e.g. price "3.5" and unit "kg" show
                // as "3.5" and "/kg".
                leftUnit.setText(TextUtils.isEmpty(supplyItem.left.unit) ? "" : "/" + supplyItem.left.unit);
                leftArea.setText(TextUtils.isEmpty(supplyItem.left.area) ? "" : supplyItem.left.area);
                leftQuality.setText(TextUtils.isEmpty(supplyItem.left.quality) ? "" : supplyItem.left.quality);
                try {
                    // An empty price parses as "0" and an unparsable one falls back to 0, so the
                    // left side then counts as the cheaper one against any non-negative right
                    // price.
                    leftPrice = Double.parseDouble(TextUtils.isEmpty(supplyItem.left.price) ? "0" : supplyItem.left.price);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/WolaicaiVsFeedView");
                    leftPrice = 0f;
                }
            }
            if (supplyItem.right != null) {
                rightName.setText(TextUtils.isEmpty(supplyItem.right.name) ? "" : supplyItem.right.name);
                this.rightPrice.setText(TextUtils.isEmpty(supplyItem.right.price) ? "" : supplyItem.right.price);
                rightUnit.setText(TextUtils.isEmpty(supplyItem.right.unit) ? "" : "/" + supplyItem.right.unit);
                rightArea.setText(TextUtils.isEmpty(supplyItem.right.area) ? "" : supplyItem.right.area);
                rightQuality.setText(TextUtils.isEmpty(supplyItem.right.quality) ? "" : supplyItem.right.quality);
                try {
                    // An empty or unparsable right price becomes -1, so unless the left price is
                    // -1 or less the comparison below colors the right side.
                    rightPrice = Double.parseDouble(TextUtils.isEmpty(supplyItem.right.price) ? "-1" : supplyItem.right.price);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/WolaicaiVsFeedView");
                    rightPrice = -1f;
                }
            }
            // Header is update time and title joined by a middle dot, e.g. "U·T"; an empty time
            // gives just the title, and an empty title leaves "U·".
            headerText.setText((TextUtils.isEmpty(supplyItem.updated_time) ? "" : supplyItem.updated_time + "·")
                    + (TextUtils.isEmpty(supplyItem.title) ? "" : supplyItem.title));


            // The casts need the two column layouts' parent to hand out margin-capable params; the
            // same objects are edited below and written back with setLayoutParams so the new sizes
            // take effect.
            ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams();

            ViewGroup.LayoutParams leftPanelParams = leftPanel.getLayoutParams();
            ViewGroup.LayoutParams rightPanelParams = rightPanel.getLayoutParams();

            ViewGroup.LayoutParams cardLayoutParams = cardLayout.getLayoutParams();
            // With no price tag the tag is hidden, both columns get the px_20 top margin and the
            // panels and card use the px_278 and px_476 heights; with a tag the left margin drops
            // to 0, the right grows to px_40, and the taller px_298 and px_496 heights are used.
            if (TextUtils.isEmpty(supplyItem.price_tag)) {
                priceTag.setText("");
                priceTag.setVisibility(GONE);

                leftLayoutParams.topMargin = SizeUtil.px(R.dimen.px_20);
                rightLayoutParams.topMargin = SizeUtil.px(R.dimen.px_20);

                leftPanelParams.height = SizeUtil.px(R.dimen.px_278);
                rightPanelParams.height = SizeUtil.px(R.dimen.px_278);

                cardLayoutParams.height = SizeUtil.px(R.dimen.px_476);

            } else {
                priceTag.setText(supplyItem.price_tag);
                priceTag.setVisibility(VISIBLE);

                leftLayoutParams.topMargin = 0;
                rightLayoutParams.topMargin = SizeUtil.px(R.dimen.px_40);

                leftPanelParams.height = SizeUtil.px(R.dimen.px_298);
                rightPanelParams.height = SizeUtil.px(R.dimen.px_298);

                cardLayoutParams.height = SizeUtil.px(R.dimen.px_496);
            }

            leftLayout.setLayoutParams(leftLayoutParams);
            rightLayout.setLayoutParams(rightLayoutParams);
            leftPanel.setLayoutParams(leftPanelParams);
            rightPanel.setLayoutParams(rightPanelParams);
            cardLayout.setLayoutParams(cardLayoutParams);

            // Example: left 3.5 and right 4.0 color the left label, price and unit with
            // color_007afa and the right ones with color_888888; equal prices also favor the left.
            if (leftPrice <= rightPrice) {
                leftLabel.setTextColor(getResources().getColor(R.color.color_007afa));
                this.leftPrice.setTextColor(getResources().getColor(R.color.color_007afa));
                leftUnit.setTextColor(getResources().getColor(R.color.color_007afa));

                rightLabel.setTextColor(getResources().getColor(R.color.color_888888));
                this.rightPrice.setTextColor(getResources().getColor(R.color.color_888888));
                rightUnit.setTextColor(getResources().getColor(R.color.color_888888));
            } else {
                leftLabel.setTextColor(getResources().getColor(R.color.color_888888));
                this.leftPrice.setTextColor(getResources().getColor(R.color.color_888888));
                leftUnit.setTextColor(getResources().getColor(R.color.color_888888));

                rightLabel.setTextColor(getResources().getColor(R.color.color_007afa));
                this.rightPrice.setTextColor(getResources().getColor(R.color.color_007afa));
                rightUnit.setTextColor(getResources().getColor(R.color.color_007afa));
            }
        }
    }
}
