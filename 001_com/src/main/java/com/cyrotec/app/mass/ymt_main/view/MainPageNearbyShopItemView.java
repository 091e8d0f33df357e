/*
 * Renders one nearby-shop list entry. initViews looks up the child views once, and setUpView
 * copies a MainPageListDataEntity into them, hiding optional rows whose value is empty. Market
 * operations are rebuilt on every bind as a divider plus one clickable row per entry from
 * createOperationView, and each row jumps to its own URL. Tapping the main click area records a
 * buyer or seller stat event by role, then jumps to the shop's target URL.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MarketOperationEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FiveStarsView;
import com.cyrotec.app.plugin.common.view.MultipleTagView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Keeps direct references to its child views so setUpView can refill them on every bind; wherever
 * setUpView skips a field, the value from a previous bind stays on screen.
 */
public class MainPageNearbyShopItemView extends LinearLayout {

    private View clickArea;
    /**
     * Kept from the constructor because initViews inflates through this field.
     */
    private Context context;
    private MultipleTagView businessTags;
    private MultipleTagView operationTags;
    private ImageView shopImage;
    private TextView imageTagText;
    private TextView shopNameText;
    private FiveStarsView starsView;
    private TextView activityText;
    private TextView addressText;
    private TextView rangeText;
    private LinearLayout operationContainer;
    private LinearLayout tagsContainer;

    public MainPageNearbyShopItemView(Context context) {
        super(context);
        this.context = context;
        // Must come after the context assignment, because initViews reads that field to get its
        // inflater.
        initViews();
    }

    public MainPageNearbyShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Builds one market-operation row. It is inflated with no parent, so it has no layout params
     * until the wrap-content params with a px_15 bottom margin are set at the end. The caller adds
     * it to operationContainer.
     */
    private View createOperationView(final MarketOperationEntity operationEntity) {
        View view = inflate(getContext(), R.layout.main_page_item_market_operation, null);
        TextView nameText = (TextView) view.findViewById(R.id.text_react_name);
        ImageView iconImage = (ImageView) view.findViewById(R.id.image_react_icon);

        ImageLoadManager.loadImage(getContext(), operationEntity.icon, iconImage);
        nameText.setText(operationEntity.name);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that XClickUtil reports as a fast repeat are dropped before any logging or
                // navigation.
                if (com.cyrotec.app.plugin.common.util.XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageNearbyShopItemView$2");
                // Goes to the url of the operation entry captured when this row was built.
                PluginWorkHelper.jump(operationEntity.url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(com.cyrotec.app.mass.ymt_main.R.dimen.px_15);
        view.setLayoutParams(params);
        return view;
    }

    private void initViews() {
        // Inflates into this view itself, so the lookups below search this item's own children.
        LayoutInflater.from(context).inflate(com.cyrotec.app.mass.ymt_main.R.layout.main_page_item_nearby, this);
        clickArea = findViewById(com.cyrotec.app.mass.ymt_main.R.id.click_area);
        shopImage = (ImageView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.image_shop);
        imageTagText = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_image_tag);
        shopNameText = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_shop_name);
        businessTags = (MultipleTagView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.tags_business);
        starsView = (FiveStarsView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.view_stars);
        activityText = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_activity);
        operationTags = (MultipleTagView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.tags_operation);
        addressText = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_address);
        rangeText = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_range);
        operationContainer = (LinearLayout) findViewById(com.cyrotec.app.mass.ymt_main.R.id.container_market_operation);
        tagsContainer = (LinearLayout) findViewById(com.cyrotec.app.mass.ymt_main.R.id.container_tags);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException thrown while drawing the children is logged and swallowed, so that
        // frame may be partly drawn but the app does not crash.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageNearbyShopItemView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageNearbyShopItemView");
            e.printStackTrace();
        }
    }

    /**
     * Binds one list entry. A null entity returns at once and leaves whatever was shown before.
     * roleType picks the stat event on tap: 2 is buyer, any other value is seller. position is not
     * read here.
     */
    public void setUpView(final MainPageListDataEntity listDataEntity, final int roleType, String position) {
        if (listDataEntity == null) {
            return;
        }

        // The URL goes through PicUtil.PicUrlParse with px_192 as both width and height. An empty
        // value skips loading, so the image from an earlier bind stays.
        if (!TextUtils.isEmpty(listDataEntity.shop_img)) {
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(listDataEntity.shop_img, getResources().getDimensionPixelSize(com.cyrotec.app.mass.ymt_main.R.dimen.px_192), getResources().getDimensionPixelSize(R.dimen.px_192)), shopImage);
        }
        // An empty name leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(listDataEntity.shop_name)) {
            shopNameText.setText(listDataEntity.shop_name);
        }

        if (!TextUtils.isEmpty(listDataEntity.shop_img_tag)) {
            imageTagText.setVisibility(VISIBLE);
            imageTagText.setText(listDataEntity.shop_img_tag);
        } else {
            imageTagText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(listDataEntity.shop_activity)) {
            activityText.setVisibility(VISIBLE);
            activityText.setText(listDataEntity.shop_activity);
        } else {
            activityText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(listDataEntity.shop_address)) {
            addressText.setVisibility(VISIBLE);
            addressText.setText(listDataEntity.shop_address);
        } else {
            // An empty address clears the text but leaves the view's visibility as it was.
            addressText.setText("");
        }


        if (!TextUtils.isEmpty(listDataEntity.shop_range)) {
            rangeText.setVisibility(VISIBLE);
            rangeText.setText(listDataEntity.shop_range);
        } else {
            rangeText.setVisibility(GONE);
        }

        // Only null hides the business tags; a non-null empty list is still passed to setUpView
        // and shown.
        if (listDataEntity.business_tags != null) {
            businessTags.setVisibility(VISIBLE);
            businessTags.setUpView(listDataEntity.business_tags);
        } else {
            businessTags.setVisibility(GONE);
        }

        // The cast assumes tagsContainer sits in a LinearLayout. Its top margin becomes px_20 when
        // operation tags show and px_60 when they are hidden.
        MarginLayoutParams params = (LinearLayout.LayoutParams) tagsContainer.getLayoutParams();
        if (listDataEntity.operation_tags != null && listDataEntity.operation_tags.size() > 0) {
            operationTags.setVisibility(VISIBLE);
            operationTags.setUpView(listDataEntity.operation_tags);
            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0);
        } else {
            operationTags.setVisibility(GONE);
            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_60), 0, 0);
        }

        // Star type 2, read-only, with px_10 spacing and px_32 size; the score comes from
        // shop_star.
        starsView.setStarType(2);
        starsView.setScroe(listDataEntity.shop_star);
        starsView.setSelectable(false);
        starsView.setStarPadding(getResources().getDimensionPixelSize(R.dimen.px_10));
        starsView.setStarSize(getResources().getDimensionPixelSize(R.dimen.px_32));

        // Cleared first so rebinding does not pile up rows from earlier calls. With a null or
        // empty list the container stays empty.
        operationContainer.removeAllViews();
        if (listDataEntity.market_operation != null && listDataEntity.market_operation.size() > 0) {
            ImageView userDivider = new ImageView(getContext());
            userDivider.setBackgroundResource(R.drawable.main_page_purchase_first_item_divider);
            // The divider is added before its size is set because addView gives it LinearLayout
            // params; getLayoutParams is null before that. It ends up full width, px_1 tall, with
            // a px_17 gap below. One row per operation then follows in list order.
            operationContainer.addView(userDivider);
            ((LinearLayout.LayoutParams) userDivider.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) userDivider.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.px_1);
            ((LinearLayout.LayoutParams) userDivider.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_17);

            for (MarketOperationEntity operation : listDataEntity.market_operation) {
                operationContainer.addView(createOperationView(operation));
            }
        }


        // Each bind installs a new listener that captures this call's entity and roleType,
        // replacing the old one.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageNearbyShopItemView$1");
                // Failures in stat tracking or the jump are caught and logged, so a bad target URL
                // cannot crash the tap handler.
                try {
                    if (roleType == 2) {
                        StatServiceUtil.trackEvent("buyer_main_page", "function", "click_nearby_shop_item");
                    } else {
                        StatServiceUtil.trackEvent("seller_home", "function", "click_nearby_shop_item");
                    }
                    PluginWorkHelper.jump(listDataEntity.target_url);
                } catch (Exception e) {
                    com.cyrotec.app.tools.classmodifier.LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageNearbyShopItemView$1");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });



    }
}
