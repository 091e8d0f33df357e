/*
 * Shows a buyer the details of a bid: the product name, the bid price with its price type and
 * unit, the seller's message, the supply properties, the seller's location and distance, and a
 * seller profile card. initView inflates the layout once and caches the child views. fillView then
 * copies data from three optional entities into those views and hides any section whose data is
 * empty. A click goes through onClick, which hands EventHandler a chain of closures: AjcClosure3
 * runs handleInteraction, which hands EventHandler AjcClosure1, and the run of AjcClosure1 calls
 * logViewId. The static initializer builds the onClick join-point description when the class
 * loads.
 */
package com.cyrotec.app.mass.bid.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.apiEntity.SellerInfoEntity;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.util.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//竞价详情买家页面中竞价信息
public class BidDetailInfoForBuyerView extends LinearLayout implements View.OnClickListener {

    /**
     * Describes the execution of onClick(View v). It is built once when the class loads, and
     * onClick combines it with the target and argument of each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private Context context;
    private TextView productNameView;
    private TextView bidPriceView;
    private TextView priceTypeView;
    private TextView priceUnitView;
    private TextView sellerDistanceView;
    private TextView sellerLocationView;
    private TextView commentsTitleView;
    private TextView supplyPropertiesTitleView;
    private LinearLayout sellerLocationLayout;
    private TextView sellerCommentsView;
    private SellerCustomerInfoView sellerInfoView;
    private FillPropertyView supplyPropertiesView;

    /**
     * These hold values from the last non-null entities passed to fillView, and they keep earlier
     * values when a later call passes null.
     */
    private long bidId;
    private long sellerCustomerId;

    static {
        // Runs once at class load, so clickJoinPoint is already set before any onClick builds a
        // join point from it.
        initJoinPoints();
    }

    //点击埋点所用的切点描述
    private static void initJoinPoints() {
        Factory factory = new Factory("BidDetailInfoForBuyerView.java", BidDetailInfoForBuyerView.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.view.BidDetailInfoForBuyerView",
                        "android.view.View", "v", "", "void"), 122);
    }

    public BidDetailInfoForBuyerView(Context context) {
        super(context);
        // Both constructors end in initView, so the cached child views are set however the view is
        // created.
        initView(context);
    }

    public BidDetailInfoForBuyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as root, so the layout's content becomes children and the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_bid_detail_info_for_buyer, this);
        productNameView = (TextView) findViewById(R.id.tv_bid_for_buyer_product_name);
        bidPriceView = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price);
        priceTypeView = (TextView) findViewById(R.id.tv_bid_price_type);
        priceUnitView = (TextView) findViewById(R.id.tv_bid_for_buyer_bid_price_unit);
        sellerLocationLayout = (LinearLayout) findViewById(R.id.ll_bid_for_buyer_seller_location_info);
        sellerLocationView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_location);
        sellerDistanceView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_distance);
        commentsTitleView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments_title);
        // The message title starts hidden, and fillView shows it only when the bid has a non-empty
        // description.
        commentsTitleView.setVisibility(GONE);
        supplyPropertiesTitleView = (TextView) findViewById(R.id.tv_bid_for_buyer_supply_properties_title);
        sellerCommentsView = (TextView) findViewById(R.id.tv_bid_for_buyer_seller_comments);
        sellerInfoView = (SellerCustomerInfoView) findViewById(R.id.view_bid_detail_user_info);
        supplyPropertiesView = (FillPropertyView) findViewById(R.id.rl_bid_for_buyer_supply_properties);
    }

    /**
     * Each entity is optional: a null entity leaves its section as an earlier call or initView
     * left it. Every view field is used without a null check, so this relies on initView having
     * run, which both constructors ensure.
     */
    public void fillView(PurchaseInfoEntity purchaseInfoEntity, BidInfoEntity bidInfoEntity, SellerInfoEntity sellerInfoEntity) {//竞价卖家信息
        if (purchaseInfoEntity != null) {
            productNameView.setText(purchaseInfoEntity.purchase_product);//产品名称
        }

        if (bidInfoEntity != null) {
            bidId = bidInfoEntity.bid_id;
            bidPriceView.setText(bidInfoEntity.bid_price);//价格数值
            // Price type 1 shows the price_type_ground text unpressed and type 2 shows the
            // price_type_truck text pressed. Any other value, for example 0, makes the label
            // INVISIBLE, so it still keeps its space.
            if (bidInfoEntity.bid_price_type == 1) {//地头
                priceTypeView.setVisibility(VISIBLE);
                priceTypeView.setText(BidApp.getInstance().getString(R.string.price_type_ground));
                // Pressed is set in both branches, so a second call that switches from type 2 to
                // type 1 clears the pressed state left by the first.
                priceTypeView.setPressed(false);
            } else if (bidInfoEntity.bid_price_type == 2) {//车到
                priceTypeView.setVisibility(VISIBLE);
                priceTypeView.setText(BidApp.getInstance().getString(R.string.price_type_truck));
                priceTypeView.setPressed(true);
            } else {
                priceTypeView.setVisibility(INVISIBLE);
            }

            priceUnitView.setText(StringUtil.getPriceUnit(bidInfoEntity.bid_price_unit));//计价单位

            // TextUtils.isEmpty treats null and an empty description alike, and either one hides
            // both the title and the message.
            if (TextUtils.isEmpty(bidInfoEntity.bid_desc)) {
                commentsTitleView.setVisibility(GONE);
                sellerCommentsView.setVisibility(GONE);
            } else {
                commentsTitleView.setVisibility(VISIBLE);
                sellerCommentsView.setVisibility(VISIBLE);
                sellerCommentsView. setText(bidInfoEntity.bid_desc);//卖家留言
            }

            // Only a non-null, non-empty list reaches fillProperty; otherwise the property grid
            // and its title are both hidden.
            if (bidInfoEntity.supply_properties != null && bidInfoEntity.supply_properties.size() > 0) {
                supplyPropertiesView.setVisibility(VISIBLE);
                supplyPropertiesTitleView.setVisibility(VISIBLE);
                supplyPropertiesView.fillProperty(bidInfoEntity.supply_properties);
            } else {
                supplyPropertiesView.setVisibility(GONE);
                supplyPropertiesTitleView.setVisibility(GONE);
            }

        }

        if (sellerInfoEntity != null) {
            sellerCustomerId = sellerInfoEntity.seller_customer_id;

            // The distance is only considered when a location is present. With no location, the
            // whole location row is hidden, including the distance.
            if (!TextUtils.isEmpty(sellerInfoEntity.seller_location)) {//卖家归属地
                sellerLocationLayout.setVisibility(VISIBLE);
                sellerLocationView.setText(sellerInfoEntity.seller_location);
                if (!TextUtils.isEmpty(sellerInfoEntity.distance)) {//距离
                    sellerDistanceView.setVisibility(View.VISIBLE);
                    sellerDistanceView.setText(sellerInfoEntity.distance);
                } else {
                    sellerDistanceView.setVisibility(View.GONE);
                }
            } else {
                sellerLocationLayout.setVisibility(GONE);
            }

            // The seller fields are passed by position, so this order must match the parameter
            // order of setCustomerInfo; values of the same type would swap without any error.
            sellerInfoView.setCustomerInfo(sellerInfoEntity.seller_identity_id,
                    sellerInfoEntity.show_star5,
                    sellerInfoEntity.show_score5,
                    sellerInfoEntity.seller_type,
                    sellerInfoEntity.seller_name,
                    sellerInfoEntity.seller_avatar,
                    sellerInfoEntity.join_year,
                    sellerInfoEntity.cnt_commented,
                    sellerInfoEntity.seller_customer_id,
                    "");
        }
    }

    //原点击逻辑
    static final void logViewId(BidDetailInfoForBuyerView buyerView, View v, JoinPoint joinPoint) {
        v.getId();
    }

    //交互事件切面包裹原点击逻辑
    static final void handleInteraction(BidDetailInfoForBuyerView buyerView, View v, JoinPoint joinPoint) {
        // Runs when AjcClosure3 is invoked. It wraps the same view, clicked View and join point in
        // AjcClosure1 for onInteractionEvent, and the run of that closure calls logViewId.
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {buyerView, v, joinPoint};
        handler.onInteractionEvent(new BidDetailInfoForBuyerView$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds a join point for each click, with this as both the this and the target
            // objects and v as the only argument. It then passes AjcClosure3, holding the same
            // three objects, to logClick.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, joinPoint};
            handler.logClick(new BidDetailInfoForBuyerView$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the handler chain, whether checked or unchecked, leaves onClick
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    //不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, which meets the checked-exception
        // rules, and the erased cast lets the original Throwable through. The return type only
        // exists so callers can write throw rethrow(...) to end their flow.
        throw (T) thrown;
    }
}
