/*
 * Inflates one supply feed item and fills it from a supply list entity, hiding each optional part
 * whose data is missing. Both constructors run initViews, so the child views exist before
 * setUpView is called. setUpView fits the price text beside its unit label through refitText. It
 * shows the second recommendation reason only when both reasons fit the row, and sizes the
 * function tag from dimension resources found by name through getResource. A tap on the click area
 * opens the entity's target_url.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.UnitManager;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 供应条目信息展示view
 */
@NBSInstrumented
public class SupplyRankingFeedView extends LinearLayout {
    private TextView titleView;
    private AdvertFrameLayout advertLayout;
    private CommonRoundImageView supplyImageView;
    private ImageView topicImageView;
    private TextView priceView;
    private TextView priceUnitView;
    private TextView recReasonView;
    private TextView recReason2View;
    private ImageView functionTagView;
    private RelativeLayout priceLayout;
    /**
     * The only child given a click listener; every setUpView call replaces it, so the listener
     * always holds the latest entity.
     */
    private RelativeLayout clickArea;

    public SupplyRankingFeedView(Context context) {
        super(context);
        initViews();
    }

    public SupplyRankingFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The layout must be inflated into this view before the lookups; each cast assumes the type
     * the layout declares for that id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_supply_rank_feed, this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.layout_advert);
        priceLayout = (RelativeLayout) findViewById(R.id.rl_price_layout);
        supplyImageView = (CommonRoundImageView) findViewById(R.id.iv_supply);
        titleView = (TextView)findViewById(R.id.tv_title);
        functionTagView = (ImageView) findViewById(R.id.iv_function_tag);
        topicImageView = (ImageView) findViewById(R.id.iv_topic);
        priceView = (TextView)findViewById(R.id.tv_price);
        priceUnitView = (TextView)findViewById(R.id.tv_price_unit);
        recReasonView = (TextView)findViewById(R.id.tv_rec_reason);
        recReason2View = (TextView)findViewById(R.id.tv_rec_reason2);
        clickArea = (RelativeLayout)findViewById(R.id.rl_click_jump);
        // All four corners get the same px_20 radius on both axes.
        supplyImageView.setRoundCircle(getContext().getResources().getDimensionPixelSize(R.dimen.px_20), getContext().getResources().getDimensionPixelSize(R.dimen.px_20), CommonRoundImageView.Type.TYPE_ALL);
    }

    /**
     * A null entity returns at once and leaves the previous content in place. Otherwise each
     * optional part sets its visibility in both branches, so a reused view keeps no stale parts.
     */
    public void setUpView(final SupplyItemInSupplyListEntity entity) {
        if(entity == null)
            return;

        advertLayout.setData(entity, 1002);

        // The background is set before any image load, so it stays visible while loading and when
        // supply_img is null.
        supplyImageView.setBackgroundResource(R.drawable.ic_supply_bg);

        String topic_img = entity.topic_img;
        if(topic_img != null && !TextUtils.isEmpty(topic_img)) {
            topicImageView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContext(), entity.topic_img, topicImageView);
        } else
            topicImageView.setVisibility(View.GONE);

        // The tag is shown only with a non-empty url and a positive width and height. Example:
        // width 40 looks up R.dimen.px_40. If no such dimen exists, getResource logs and returns
        // 1, which is then passed to SizeUtil.px.
        if (entity.function_tags != null && !TextUtils.isEmpty(entity.function_tags.url) && entity.function_tags.width > 0 && entity.function_tags.height > 0) {
            // This cast assumes the tag's parent lays it out with LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) functionTagView.getLayoutParams();
            layoutParams.width = SizeUtil.px(getResource("px_" + entity.function_tags.width));
            layoutParams.height = SizeUtil.px(getResource("px_" + entity.function_tags.height));
            functionTagView.setLayoutParams(layoutParams);
            ImageLoadManager.loadImage(getContext(), entity.function_tags.url, functionTagView);
            functionTagView.setVisibility(View.VISIBLE);
        } else
            functionTagView.setVisibility(View.GONE);

        String title = entity.title;
        if(title != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.title);
        } else
            titleView.setVisibility(View.GONE);

        String purl = entity.supply_img;
        if (purl != null && supplyImageView != null) {
            // The URL is rewritten by PicUtil with 326 and 312 before loading, and ic_supply_bg is
            // passed twice as the fallback drawables; a null URL clears the drawable so only the
            // background shows.
            purl = PicUtil.PicUrlParse(purl, 326, 312);
            ImageLoadManager.loadImage(getContext(), purl, supplyImageView, R.drawable.ic_supply_bg, R.drawable.ic_supply_bg);
        } else if (supplyImageView != null) {
            supplyImageView.setImageDrawable(null);
        }

        String price = entity.price;
        if(price != null && !TextUtils.isEmpty(price)) {
            this.priceLayout.setVisibility(View.VISIBLE);
            // The unit label is "/", then the unit name from UnitManager, then a fixed suffix; it
            // is measured with the unit view's own paint.
            String priceUnitStr = "/" + UnitManager.getUnitManager().getPriceUnit(entity.price_unit) + "起";
            Paint mTextPaint = priceUnitView.getPaint();
            priceView.setMaxLines(1);

            float priceUnitLength = mTextPaint.measureText(priceUnitStr);
            // The price gets px_288 minus the unit label width. Example: 288 px minus a 60 px
            // label leaves 228 px. If the label is wider than px_288, the width is zero or less
            // and refitText leaves priceView unchanged.
            int realWidth = (int)(getContext().getResources().getDimensionPixelSize(R.dimen.px_288)-priceUnitLength);
            refitText(priceView, entity.price, realWidth);
            priceUnitView.setText(priceUnitStr);
        } else
            this.priceLayout.setVisibility(View.GONE);

        // Stays 0 when there is no first reason, so the second reason can use the whole px_294.
        int length = 0;
        String recReason = entity.rec_reason;
        if(recReason != null && !TextUtils.isEmpty(recReason)) {
            this.recReasonView.setVisibility(View.VISIBLE);
            this.recReasonView.setText(entity.rec_reason);
            Paint infoPaint = recReasonView.getPaint();
            length = (int)infoPaint.measureText(entity.rec_reason);
        } else
            this.recReasonView.setVisibility(View.GONE);

        String recReason2 = entity.rec_reason2;
        if(recReason2 != null && !TextUtils.isEmpty(recReason2)) {
            Paint infoPaint = recReason2View.getPaint();
            int length2 = (int)infoPaint.measureText(entity.rec_reason2);
            // the second reason is shown only if it fits next to the first one
            int spareLength = getContext().getResources().getDimensionPixelSize(R.dimen.px_294) - length - length2;
            // Example: with px_294 at 294 px and a 120 px first reason, a 150 px second reason
            // leaves 24 and is shown, while a 180 px one leaves -6 and is hidden.
            if(spareLength > 0) {
                this.recReason2View.setVisibility(View.VISIBLE);
                this.recReason2View.setText(entity.rec_reason2);
            } else
                this.recReason2View.setVisibility(View.GONE);
        } else
            this.recReason2View.setVisibility(View.GONE);

        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the jump so instrumentation records the click
                // around it.
                NBSActionInstrumentation.onClickEventEnter(view);
                jumpToTarget(entity, view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Nothing happens when target_url is null or empty; otherwise PluginWorkHelper handles the
     * jump.
     */
    private static void jumpToTarget(SupplyItemInSupplyListEntity entity, View view) {
        String target_url = entity.target_url;
        if(target_url != null && !TextUtils.isEmpty(target_url)){
            PluginWorkHelper.jump(entity.target_url);
        }
    }

    /**
     * Reads the public static int field of R.dimen with the given name, which is the resource id;
     * getInt ignores its argument for a static field. A missing field or an access failure is
     * logged and 1 is returned.
     */
    public int getResource(String name) {
        try {
            Field field=R.dimen.class.getField(name);
            int resourceId=field.getInt(name);
            return  resourceId;
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyRankingFeedView");
            return 1;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyRankingFeedView");
            return 1;
        }
    }

    /**
     * Shrinks the text size step by step until the content fits into textWidth pixels.
     */
    public void refitText(TextView mTextView, String content, int textWidth) {
        // A width of zero or less does nothing, not even setText.
        if (textWidth > 0) {
            // Each call starts again from px_48 rather than the current size, so repeated calls on
            // a reused view do not keep shrinking it.
            int mTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.px_48);
            float trySize = mTextSize;
            Paint mTextPaint = mTextView.getPaint();
            // This changes the TextView's own paint; the final size is applied again below in raw
            // pixels, so no density scaling is added.
            mTextPaint.setTextSize(trySize);
            float textLength = mTextPaint.measureText(content);
            // The size drops one pixel per step. Example: text 250 px wide at 48 px with a 228 px
            // limit shrinks until its measured width is 228 or less.
            while (textLength > textWidth) {
                trySize = trySize - 1;
                mTextPaint.setTextSize(trySize);
                textLength = mTextPaint.measureText(content);
            }
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
            mTextView.setText(content);
        }
    }
}
