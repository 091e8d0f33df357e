/*
 * A purchase-request card for a feed. setUpView binds a SupplyItemInSupplyListEntity, builds one
 * labelled row in infoContainer for each non-empty detail field, then sizes advertFrame from the
 * row count. getChildView creates each row. onClick opens targetUrl, which setUpView stores when
 * it makes this view advertFrame's click listener. The amount colors default to a resource and
 * follow main_color when it parses. The rows are rebuilt on every bind, so a reused view never
 * keeps another item's rows.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 会场主题卡片feed
 */
@NBSInstrumented
public class OfferSheetV2FeedView extends LinearLayout implements View.OnClickListener {
    public View rootView;
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertFrame;
    public ImageView titleImage;
    private TextView labelText;
    public TextView valueText, unitText, statusText;
    public ImageView supplyImage, iconImage;
    public LinearLayout infoContainer;
    @Nullable
    public String targetUrl;

    public OfferSheetV2FeedView(Context context) {
        super(context);
        initViews();
    }

    public OfferSheetV2FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_offer_sheet_v2_feed_view, this);
        cardLayout = findViewById(R.id.container);
        // The card's border width and color are set in code here for every instance, not taken
        // from the layout.
        cardLayout.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.px_1));
        cardLayout.setStrokeColor(0xFFFF4D00);
        advertFrame = findViewById(R.id.advertFrame);
        titleImage = findViewById(R.id.titleImage);
        infoContainer = findViewById(R.id.layout_container);

        labelText = findViewById(R.id.tv_label);

        labelText.getPaint().setFakeBoldText(true);
        valueText = findViewById(R.id.tvPrimary);

        valueText.getPaint().setFakeBoldText(true);
        unitText = findViewById(R.id.tvSecondary);

        unitText.getPaint().setFakeBoldText(true);
        supplyImage = findViewById(R.id.supplyImage);

        statusText = findViewById(R.id.tvTertiary);

        statusText.getPaint().setFakeBoldText(true);
        iconImage = findViewById(R.id.iconImage);
    }


    /**
     * Builds a detached row for the caller to add. The title always gets a trailing colon and the
     * color 0xFF666666; titleColor colors only the value text, and isBold fake-bolds only the
     * value. The row is px_34 tall with a px_8 bottom margin.
     */
    public View getChildView(String title, String value, int titleColor, boolean isBold) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_34));
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_8);
        layout.setLayoutParams(layoutParams);


        TextView titleText = new TextView(getContext());
        titleText.setText(title + ":");
        titleText.setTextColor(0xFF666666);
        // setTextSize with a float reads its argument as sp, so the value passed must already be
        // in sp.
        titleText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        titleText.setSingleLine(true);
        titleText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(titleText);

        TextView valueText = new TextView(getContext());
        valueText.setText(value);
        valueText.setTextColor(titleColor);
        if (isBold) {
            valueText.getPaint().setFakeBoldText(true);
        }
        valueText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        // Width 0 with weight 2 gives the value all the space left after the title wraps its text.
        // With a single line and end ellipsis, a long value is cut off with an ellipsis instead of
        // wrapping.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
        valueParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_6);
        valueText.setLayoutParams(valueParams);
        valueText.setSingleLine(true);
        valueText.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(valueText);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks are dropped before the instrumentation enter call, so enter and exit stay
        // paired. This card has no extra caller listener to forward to.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/OfferSheetV2FeedView");
        // A null targetUrl makes the click record nothing and skip the jump.
        if (targetUrl != null) {
            StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击");
            PluginWorkHelper.jump(targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("SimpleDateFormat")
    public void setUpView(SupplyItemInSupplyListEntity item) {
        if (item == null)
            return;
        advertFrame.setData(item, 1002);
        targetUrl = item.target_url;
        advertFrame.setOnClickListener(this);
        if (item.card_title_image != null) {
            // 标题图
            ImageLoadManager.loadImage(getContext(), item.card_title_image, this.titleImage);
        }
        // A null image field skips its load, and the previous image stays in place.
        if (item.supply_img != null) {
            ImageLoadManager.loadImage(getContext(), item.supply_img, supplyImage);
        }

        valueText.setText("??");
        // defaultColor colors the four amount texts and the category and volume rows.
        // identityColor is used only for the identity row, and normalColor for the additional,
        // location and date rows.
        int defaultColor = getResources().getColor(R.color.yu_0089_240);
        int identityColor = getResources().getColor(R.color.yellow_FFC400);
        int normalColor = getResources().getColor(R.color.color_888888);
        // If main_color fails to parse, defaultColor keeps the resource value, so the texts are
        // still colored.
        if (item.main_color != null) {
            try {
                // 金额颜色,跟随接口给定颜色
                defaultColor = Color.parseColor(item.main_color);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/OfferSheetV2FeedView");
                e.printStackTrace();
            }
        }

        labelText.setTextColor(defaultColor);
        valueText.setTextColor(defaultColor);
        unitText.setTextColor(defaultColor);

        statusText.setTextColor(defaultColor);

        if (item.icon_img != null) {
            // TAG标签,如果有使用用户配置的图片,没有使用默认图片
            iconImage.setImageResource(0);
            ImageLoadManager.loadImage(getContext(), item.icon_img, iconImage);
        } else {
            // 默认图
            iconImage.setImageResource(R.drawable.default_tag_offersheet_v1);
        }

        // Rows from an earlier bind are removed so they neither pile up nor count toward the
        // height computed at the end.
        if (infoContainer.getChildCount() > 0) {
            infoContainer.removeAllViews();
        }

        // Six optional rows follow in a fixed order: identity, category, additional, volume,
        // location, date. A null or empty value skips its row. A null or empty title field keeps
        // the built-in label, so identity "A" with no identity_title gives the row 采购方:A.
        if (item.identity != null && !TextUtils.isEmpty(item.identity)) {
            String identityTitle = "采购方";
            if (!TextUtils.isEmpty(item.identity_title)) {
                identityTitle = item.identity_title;
            }
            View childView = getChildView(identityTitle, item.identity, identityColor, true);
            infoContainer.addView(childView);
        }
        if (item.category_name != null && !TextUtils.isEmpty(item.category_name)) {
            String categoryTitle = "采购货品";
            if (!TextUtils.isEmpty(item.category_name_title)) {
                categoryTitle = item.category_name_title;
            }
            View childView = getChildView(categoryTitle, item.category_name, defaultColor, true);
            infoContainer.addView(childView);
        }
        if (item.additional != null && !TextUtils.isEmpty(item.additional)) {
            String addTitle = "采购要求";
            if (!TextUtils.isEmpty(item.additional_title)) {
                addTitle = item.additional_title;
            }
            View childView = getChildView(addTitle, item.additional, normalColor, false);
            infoContainer.addView(childView);
        }
        if (item.volume != null && !TextUtils.isEmpty(item.volume)) {
            String volumeTitle = "采购数量";
            if (!TextUtils.isEmpty(item.volume_title)) {
                volumeTitle = item.volume_title;
            }
            View childView = getChildView(volumeTitle, item.volume, defaultColor, true);
            infoContainer.addView(childView);
        }
        if (item.location != null && !TextUtils.isEmpty(item.location)) {
            String locTitle = "送货至";
            if (!TextUtils.isEmpty(item.location_title)) {
                locTitle = item.location_title;
            }
            View childView = getChildView(locTitle, item.location, normalColor, false);
            infoContainer.addView(childView);
        }
        if (item.date != null && !TextUtils.isEmpty(item.date)) {
            String dateTitle = "成交日期";
            if (!TextUtils.isEmpty(item.date_title)) {
                dateTitle = item.date_title;
            }
            View childView = getChildView(dateTitle, item.date, normalColor, false);
            infoContainer.addView(childView);
        }


        // The height is px_284 plus px_42 for each row. With three rows it is px_284 + 3 × px_42
        // pixels, and with none it stays px_284. This needs advertFrame to already have layout
        // params.
        ViewGroup.LayoutParams params = advertFrame.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.px_284) + infoContainer.getChildCount() * getResources().getDimensionPixelSize(R.dimen.px_42);
        advertFrame.setLayoutParams(params);
    }
}
