/*
 * A LinearLayout that inflates one fixed layout, caches its child views once in init, and later
 * fills them from purchase, bid and seller entities through fillView. fillView stores the bid id
 * and seller customer id, and onClick later reads them. A click on either of two seller rows logs
 * a tracking event carrying both ids and then opens the seller's shop page through
 * NativePageJumpManager. Each fillView argument may be null; a null entity leaves its views as the
 * layout or an earlier call left them, and both ids stay 0 until fillView receives non-null
 * entities.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.SellerInfoEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class BidDetailInfoForBuyerView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept because onClick needs a Context both to build the shop Intent and to start it.
     */
    private Context context;

    private TextView tv_bid_for_buyer_product_name;

    private TextView tv_bid_for_buyer_bid_price;

    private TextView tv_bid_price_type;

    private TextView tv_bid_for_buyer_bid_price_unit;

    private LinearLayout ll_bid_for_buyer_seller_location_info;

    private TextView tv_bid_for_buyer_seller_location;

    private TextView tv_bid_for_buyer_seller_distance;

    private TextView tv_bid_for_buyer_seller_comments;

    private TextView tv_bid_for_buyer_seller_comments_title;

    private TextView tv_bid_for_buyer_supply_properties_title;

    private FillPropertyView rl_bid_for_buyer_supply_properties;

    private SellerCustomerInfoView view_bid_detail_user_info;

    /**
     * Stays 0 until fillView gets a non-null bid; it is only sent as a tracking label.
     */
    private long bidId;

    /**
     * Appended to the shop jump string in onClick, so it must be set by fillView before a seller
     * row is clicked.
     */
    private long sellerCustomerId;

    public BidDetailInfoForBuyerView(Context context) {
        super(context);
        init(context);
    }

    public BidDetailInfoForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors. Inflating with this as the root attaches the layout's children
     * to this view, which is why the findViewById calls below can find them.
     */
    private void init(Context context) {

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_bid_detail_info_for_buyer, this);

        tv_bid_for_buyer_product_name = (TextView) findViewById(R.id.tv_bid_for_buyer_product_name);

        tv_bid_for_buyer_bid_price = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price);

        tv_bid_price_type = (TextView) findViewById(R.id.tv_bid_price_type);

        tv_bid_for_buyer_bid_price_unit = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price_unit);

        ll_bid_for_buyer_seller_location_info = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_seller_location_info);

        tv_bid_for_buyer_seller_location = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_location);

        tv_bid_for_buyer_seller_distance = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_distance);

        tv_bid_for_buyer_seller_comments_title = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments_title);

        // Hidden from the start so that no comment heading shows before fillView decides, from
        // bid_desc, whether a comment exists.
        tv_bid_for_buyer_seller_comments_title.setVisibility(GONE);

        tv_bid_for_buyer_supply_properties_title = (TextView) findViewById(R.id.tv_bid_for_buyer_supply_properties_title);

        tv_bid_for_buyer_seller_comments = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments);

        view_bid_detail_user_info = (SellerCustomerInfoView) findViewById(R.id.view_bid_detail_user_info);

        rl_bid_for_buyer_supply_properties = (FillPropertyView) findViewById(R.id.rl_bid_for_buyer_supply_properties);

        // Only a row found in the layout gets this view as its click listener; a missing row just
        // has no click handling.
        View sellerInfoView = findViewById(R.id.rl_bid_for_buyer_seller_info);
        if (sellerInfoView != null) {
            sellerInfoView.setOnClickListener(this);
        }

        View userTypeView = findViewById(R.id.rl_seller_user_type_bid_detail);
        if (userTypeView != null) {
            userTypeView.setOnClickListener(this);
        }
    }

    public void fillView(PurchaseInfoEntity purchaseInfoEntity, BidInfoEntity bidInfoEntity, SellerInfoEntity sellerInfoEntity) {

        if (purchaseInfoEntity != null) {
            tv_bid_for_buyer_product_name.setText(purchaseInfoEntity.purchase_product);
        }

        if (bidInfoEntity != null) {
            this.bidId = bidInfoEntity.bid_id;

            tv_bid_for_buyer_bid_price.setText(bidInfoEntity.bid_price);
            // The price-type label is reset to visible and unpressed first, so a reused view does
            // not keep the state of an earlier bid. Type 1 shows the ground text, type 2 shows the
            // truck text in the pressed state, and any other value makes the label INVISIBLE,
            // which keeps its space, unlike GONE.
            tv_bid_price_type.setVisibility(VISIBLE);
            tv_bid_price_type.setPressed(false);
            if(bidInfoEntity.bid_price_type == 1){
                tv_bid_price_type.setText(YMTApp.getApp().getMutableString(R.string.price_type_ground));
            }else if(bidInfoEntity.bid_price_type ==2){
                tv_bid_price_type.setText(YMTApp.getApp().getMutableString(R.string.price_type_truck));
                tv_bid_price_type.setPressed(true);
            }else {
                tv_bid_price_type.setVisibility(INVISIBLE);
            }
            tv_bid_for_buyer_bid_price_unit.setText(StringUtil.getPriceUnitText(bidInfoEntity.bid_price_unit));

            // The comment heading and body are toggled together, so a heading never shows without
            // text under it.
            if (TextUtils.isEmpty(bidInfoEntity.bid_desc)) {

                tv_bid_for_buyer_seller_comments_title.setVisibility(GONE);

                tv_bid_for_buyer_seller_comments.setVisibility(GONE);
            } else {

                tv_bid_for_buyer_seller_comments_title.setVisibility(VISIBLE);

                tv_bid_for_buyer_seller_comments.setVisibility(VISIBLE);

                tv_bid_for_buyer_seller_comments.setText(bidInfoEntity.bid_desc);
            }

            // A null or empty property list hides both the list and its heading; otherwise
            // FillPropertyView builds the rows from the list.
            if (bidInfoEntity.supply_properties != null && bidInfoEntity.supply_properties.size() > 0) {
                rl_bid_for_buyer_supply_properties.setVisibility(VISIBLE);
                tv_bid_for_buyer_supply_properties_title.setVisibility(VISIBLE);
                rl_bid_for_buyer_supply_properties.fillProperty(bidInfoEntity.supply_properties);
            } else {
                rl_bid_for_buyer_supply_properties.setVisibility(GONE);
                tv_bid_for_buyer_supply_properties_title.setVisibility(GONE);
            }
        }

        if (sellerInfoEntity != null) {

            sellerCustomerId = sellerInfoEntity.seller_customer_id;

            // Distance is only looked at when a location exists; an empty location hides the whole
            // location container, distance included.
            if (!TextUtils.isEmpty(sellerInfoEntity.seller_location)) {

                ll_bid_for_buyer_seller_location_info.setVisibility(VISIBLE);

                tv_bid_for_buyer_seller_location.setText(sellerInfoEntity.seller_location);

                if (!TextUtils.isEmpty(sellerInfoEntity.distance)) {
                    tv_bid_for_buyer_seller_distance.setVisibility(VISIBLE);
                    tv_bid_for_buyer_seller_distance.setText(sellerInfoEntity.distance);
                } else {
                    tv_bid_for_buyer_seller_distance.setVisibility(GONE);
                }
            } else {
                ll_bid_for_buyer_seller_location_info.setVisibility(GONE);
            }

            view_bid_detail_user_info.setCustomerInfo(sellerInfoEntity.seller_identity_id, sellerInfoEntity.show_star5, sellerInfoEntity.show_score5, sellerInfoEntity.seller_type, sellerInfoEntity.seller_name, sellerInfoEntity.seller_avatar,
                    sellerInfoEntity.join_year, sellerInfoEntity.cnt_commented, sellerInfoEntity.seller_customer_id,"");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Both seller rows lead to the same shop page and differ only in the tracking label.
            case R.id.rl_bid_for_buyer_seller_info:
                //卖家信息  进商铺 点击用户名字
                StatServiceUtil.trackEventV5("bid_detail_for_purchase", "click", "进商铺-用户名字", ""+bidId, ""+sellerCustomerId);

                Intent purchaseSellerIntent = null;
                try {
                    // The target is the jump string resource followed by the seller id, e.g.
                    // seller 123 gives that string plus "123". If getTargetIntent throws
                    // NullReturnException, startActivity is skipped and the click only prints the
                    // stack trace.
                    purchaseSellerIntent = NativePageJumpManager.getInstance().getTargetIntent(context, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + sellerCustomerId);
                    context.startActivity(purchaseSellerIntent);
                } catch (NativePageJumpManager.NullReturnException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_seller_user_type_bid_detail:

                //卖家信息  进商铺 点击用户类型
                StatServiceUtil.trackEventV5("bid_detail_for_purchase", "click", "进商铺-用户类型", ""+bidId, ""+sellerCustomerId);

                // Reuses the variable declared in the previous case, which is in scope because all
                // cases share the switch block.
                try {
                    purchaseSellerIntent = NativePageJumpManager.getInstance().getTargetIntent(context, YMTApp.getApp().getMutableString(R.string.jump_supply_shop) + sellerCustomerId);
                    context.startActivity(purchaseSellerIntent);
                } catch (NativePageJumpManager.NullReturnException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
