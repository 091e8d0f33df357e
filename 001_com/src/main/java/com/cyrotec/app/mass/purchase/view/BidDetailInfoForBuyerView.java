/*
 * Shows one bid to the buyer by inflating a fixed layout once, caching its child views, and then
 * filling them from fillView. fillView takes purchase, bid and seller data separately, and each
 * argument may be null. A null argument leaves its views as they were, so the layout defaults or
 * values from an earlier call remain. The bid and seller ids from the latest call are kept in
 * fields. Clicks pass through the fast-double-click filter and the instrumentation hooks, but no
 * view id has its own action.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.apiEntity.BidSellerInfoEntity;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

/**
 * 买家查看的报价详情：求购商品、报价、属性、描述及卖家信息
 */
@NBSInstrumented
public class BidDetailInfoForBuyerView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView productView, priceView, priceTypeView, priceUnitView, locationView, distanceView, descLabel, propertyLabel, descView;
    private LinearLayout locationLayout;
    private SellerCustomerInfoView sellerInfoView;
    private FillPropertyView propertyView;

    public BidDetailInfoForBuyerView(Context context) {
        super(context);
        initViews(context);
    }

    public BidDetailInfoForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both ids stay 0 until fillView receives a non-null bid or seller, and each later non-null
     * call overwrites them.
     */
    private long bidId,sellerCustomerId;

    /**
     * Both constructors call this, so every cached view exists before fillView can run. Inflating
     * with this as the parent attaches the layout directly to the view.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ymt_view_bid_detail_info_for_buyer, this);
        productView = (TextView) findViewById(R.id.tv_product);
        priceView = (TextView) findViewById(R.id.tv_price);
        priceTypeView = (TextView) findViewById(R.id.tv_price_type);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationView = (TextView) findViewById(R.id.tv_location);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        descLabel = (TextView)findViewById(R.id.tv_desc_label);
        // The description heading starts hidden, so it stays hidden if fillView is never given a
        // bid.
        descLabel.setVisibility(GONE);
        propertyLabel = (TextView) findViewById(R.id.tv_property_label);//property_label
        descView = (TextView) findViewById(R.id.tv_desc);
        sellerInfoView = (SellerCustomerInfoView) findViewById(R.id.view_seller_customer_info);
        propertyView = (FillPropertyView)findViewById(R.id.fillPropertyView);

    }

    /**
     * Fills the product name, price block, description, properties, location and seller card. Each
     * section is toggled between visible and gone according to whether its data is empty.
     */
    public void fillView(PurchaseInfoEntity purchase_info, BidInfoEntity bid_info, BidSellerInfoEntity seller_info) {
        if (purchase_info != null) {
            productView.setText(purchase_info.purchase_product);
        }
        if (bid_info != null) {
            bidId = bid_info.bid_id;
            priceView.setText(bid_info.bid_price);

            // The type label is reset to visible and unpressed first because the view can be
            // filled again. Type 1 and type 2 each set their own text, and only type 2 sets the
            // pressed state.
            priceTypeView.setVisibility(VISIBLE);
            priceTypeView.setPressed(false);
            if (bid_info.bid_price_type == 1) {
                priceTypeView.setText(getResources().getString(R.string.chun_ou));
            } else if (bid_info.bid_price_type == 2) {
                priceTypeView.setText(getResources().getString(R.string.feng_jia));
                priceTypeView.setPressed(true);
            } else {
                // Any other type uses INVISIBLE rather than GONE, so the label's space in the row
                // is kept.
                priceTypeView.setVisibility(INVISIBLE);
            }

            priceUnitView.setText(StringUtil.getPriceUnit(bid_info.bid_price_unit));

            // The description heading and text are switched together, so the heading never shows
            // without a body.
            if(TextUtils.isEmpty(bid_info.bid_desc)){
                descLabel.setVisibility(GONE);
                descView.setVisibility(GONE);
            }else{
                descLabel.setVisibility(VISIBLE);
                descView.setVisibility(VISIBLE);
                descView.setText(bid_info.bid_desc);
            }

            ArrayList<PropertyItemEntity>supply_properties = bid_info.supply_properties;
            // A null or empty property list hides the property block and its label as a pair.
            if(supply_properties != null && supply_properties.size() >0){
                propertyView.setVisibility(VISIBLE);
                propertyLabel.setVisibility(VISIBLE);
                propertyView.fillProperty(bid_info.supply_properties);
            }else{
                propertyView.setVisibility(GONE);
                propertyLabel.setVisibility(GONE);
            }
        }

        if (seller_info != null) {
            sellerCustomerId = seller_info.seller_customer_id;
            //有地址就显示，没有就隐藏
            if (!TextUtils.isEmpty(seller_info.seller_location)) {

                locationLayout.setVisibility(VISIBLE);
                locationView.setText(seller_info.seller_location);
                // Distance is only checked when a location exists, because an empty location hides
                // the whole row, distance included.
                if (!TextUtils.isEmpty(seller_info.distance)) {
                    distanceView.setVisibility(VISIBLE);
                    distanceView.setText(seller_info.distance);
                } else {
                    distanceView.setVisibility(GONE);
                }
            } else {
                locationLayout.setVisibility(GONE);
            }

            // The seller card gets its fields from seller_info, with an empty string as the last
            // argument.
            sellerInfoView.setCustomerInfo(seller_info.seller_identity_id, seller_info.show_star5,
                    seller_info.show_score5, seller_info.seller_type,
                    seller_info.seller_name, seller_info.seller_avatar, seller_info.join_year,
                    seller_info.cnt_commented, seller_info.seller_customer_id, "");
        }
    }

    @Override
    public void onClick(View view) {
        // The double-click check returns before onClickEventEnter, which keeps the enter and exit
        // calls paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/purchase/view/BidDetailInfoForBuyerView");
        // The switch has no cases, so a click is only logged.
        switch (view.getId()) {

        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
