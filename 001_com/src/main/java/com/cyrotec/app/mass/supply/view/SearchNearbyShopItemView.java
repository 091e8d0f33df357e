/*
 * Binds a nearby-shop result card: image, name, image badge, activity, address, distance, business
 * and operation tag rows, a star rating, and a list of market-operation entries. The layout is
 * inflated once per instance, and setUpView rebinds it for each entity. Clicking the card's
 * container jumps to the entity's target_url. Each market entry, built by createMarketItem, jumps
 * to its own url. The top margin of the user tags container depends on whether operation tags are
 * shown.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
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
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.MarketOperationEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FiveStarsView;
import com.cyrotec.app.plugin.common.view.MultipleTagView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchNearbyShopItemView extends LinearLayout {
    /**
     * Assigned in each constructor before initView, which inflates with it.
     */
    private Context context;
    private View containerView;
    private ImageView shopImageView;
    private TextView shopImgTagView;
    private TextView shopNameView;
    private MultipleTagView businessTagsView;
    private FiveStarsView starsView;
    private TextView shopActivityView;
    private MultipleTagView operationTagsView;
    private TextView shopAddressView;
    private TextView shopRangeView;
    private LinearLayout marketOperationLayout;
    private LinearLayout tagsContainer;

    public SearchNearbyShopItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates a fresh view for one market entry with no parent, so layout params are set
     * explicitly at the end. Because this class extends LinearLayout, LayoutParams here is
     * LinearLayout.LayoutParams. Its px_15 bottom margin spaces the stacked entries. The listener
     * captures this entry, so each view jumps to its own url.
     */
    private View createMarketItem(final MarketOperationEntity marketOperationEntity) {
        View view = View.inflate(getContext(), R.layout.layout_supcate_subview_icon_right, null);

        TextView titleView = (TextView) view.findViewById(R.id.supcate_icon_tv_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.supcate_icon_iv);

        ImageLoadManager.loadImage(getContext(), marketOperationEntity.icon, imageView);

        titleView.setText(marketOperationEntity.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchNearbyShopItemView$2");
                PluginWorkHelper.jump(marketOperationEntity.url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_15);
        view.setLayoutParams(params);
        return view;
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_supply_suggest_sup_vip, this);
        containerView = findViewById(R.id.rl_nearby_shop_container);
        shopImageView = findViewById(R.id.iv_shop_image);
        shopImgTagView = findViewById(R.id.tv_sup_nearby_shop_img_tag);
        shopNameView = (TextView) findViewById(R.id.tv_sup_nearby_name);
        businessTagsView = findViewById(R.id.ll_shop_business_tags);
        starsView = findViewById(R.id.star_view);
        shopActivityView = findViewById(R.id.tv_sup_nearby_shop_activity);
        operationTagsView = findViewById(R.id.ll_shop_operation_tags);
        shopAddressView = (TextView) findViewById(R.id.tv_sup_nearby_address);
        shopRangeView = (TextView) findViewById(R.id.tv_sup_nearby_range);

        marketOperationLayout = findViewById(R.id.fl_market_operation_container);

        tagsContainer = findViewById(R.id.ll_user_tags_container);
    }

    /**
     * A null entity returns at once, leaving the card as previously bound and still visible.
     */
    public void setUpView(final SupplyItemInSupplyListEntity entity) {
        if (entity == null) {
            return;
        }

        if (!TextUtils.isEmpty(entity.shop_img)) {
            // The image URL is first passed through PicUtil.PicUrlParse with a 192x192 pixel
            // target and then shown by Universal Image Loader directly, not through
            // ImageLoadManager.
            ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.shop_img, getResources().getDimensionPixelSize(R.dimen.px_192), getResources().getDimensionPixelSize(R.dimen.px_192))
                    , shopImageView);
        }

        // The name is written only when non-empty, so an empty name keeps the previous text.
        if (!TextUtils.isEmpty(entity.shop_name)) {
            shopNameView.setText(entity.shop_name);
        }

        if (!TextUtils.isEmpty(entity.shop_img_tag)) {
            shopImgTagView.setVisibility(VISIBLE);
            shopImgTagView.setText(entity.shop_img_tag);
        } else {
            shopImgTagView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(entity.shop_activity)) {
            shopActivityView.setVisibility(VISIBLE);
            shopActivityView.setText(entity.shop_activity);
        } else {
            shopActivityView.setVisibility(GONE);
        }

        // An empty address clears the text but leaves visibility as it was.
        if (!TextUtils.isEmpty(entity.shop_address)) {
            shopAddressView.setVisibility(VISIBLE);
            shopAddressView.setText(entity.shop_address);
        } else {
            shopAddressView.setText("");
        }

        if (!TextUtils.isEmpty(entity.shop_range)) {
            shopRangeView.setVisibility(VISIBLE);
            shopRangeView.setText(entity.shop_range);
        } else {
            shopRangeView.setVisibility(GONE);
        }

        if (!ListUtil.isEmpty(entity.business_tags_v2)) {
            businessTagsView.setVisibility(VISIBLE);
            businessTagsView.setUpView(entity.business_tags_v2);
        } else {
            businessTagsView.setVisibility(GONE);
        }

        // The cast requires tagsContainer to sit inside a LinearLayout in the inflated layout, or
        // it throws ClassCastException. The margins below are changed on this params object in
        // place.
        ViewGroup.MarginLayoutParams params = (LayoutParams) tagsContainer.getLayoutParams();

        // With operation tags shown, the tag container gets a px_20 top margin. Without them it
        // gets px_60.
        if (entity.operation_tags_v2 != null && entity.operation_tags_v2.size() > 0) {
            operationTagsView.setVisibility(VISIBLE);
            operationTagsView.setUpView(entity.operation_tags_v2);
            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_20), 0, 0);
        } else {
            operationTagsView.setVisibility(GONE);
            params.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.px_60), 0, 0);
        }

        // The star settings are reapplied on every bind: type 2, the shop_star score, not
        // selectable, px_10 padding and px_32 star size.
        starsView.setStarType(2);
        starsView.setScroe(entity.shop_star);
        starsView.setSelectable(false);
        starsView.setStarPadding(getResources().getDimensionPixelSize(R.dimen.px_10));
        starsView.setStarSize(getResources().getDimensionPixelSize(R.dimen.px_32));

        // Old entries are removed first, so rebinding doesn't pile new entries onto earlier ones.
        marketOperationLayout.removeAllViews();
        if (entity.market_operation != null && entity.market_operation.size() > 0) {
            // The divider is added before its params are read, because a fresh view has none until
            // addView gives it the parent's defaults. Those are LinearLayout.LayoutParams, since
            // the parent is a LinearLayout, so the casts below hold.
            ImageView splitLineView = new ImageView(getContext());
            splitLineView.setBackgroundResource(R.color.color_d4);
            marketOperationLayout.addView(splitLineView);

            ((LayoutParams) splitLineView.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LayoutParams) splitLineView.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.px_1);
            ((LayoutParams) splitLineView.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_17);

            // One entry per element, in list order, below the divider.
            for (MarketOperationEntity marketOperationEntity : entity.market_operation) {
                View subView = createMarketItem(marketOperationEntity);
                marketOperationLayout.addView(subView);
            }
        }

        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SearchNearbyShopItemView$1");

                // Any exception from the jump is logged and printed instead of escaping the click
                // handler.
                try {
                    PluginWorkHelper.jump(entity.target_url);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/supply/view/SearchNearbyShopItemView$1");
                    e.printStackTrace();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Stores the context before initView for the same reason as the one-argument constructor.
     */
    public SearchNearbyShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
}
