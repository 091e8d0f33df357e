/*
 * Shows a buyer's trading-order detail. One OrderDetailEntity, taken from the "detail_entity"
 * argument in onCreate or passed to setDetailEntity, is pushed into nine custom child views and an
 * action-tip TextView. onCreate and onCreateView pack their arguments and an AspectJ JoinPoint
 * into a closure and hand it to EventHandler's aspect. The real bodies sit in onCreateAdvice and
 * onCreateViewAdvice, which each closure's run calls. The root view is inflated and bound once and
 * then reused. A touch listener on the ScrollView turns upward drags into pulldown on the flow
 * view and calls bounce on release.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.view.DelieveryInfoView;
import com.cyrotec.app.mass.order.view.OrderDetailFlowView;
import com.cyrotec.app.mass.order.view.OrderPriceView;
import com.cyrotec.app.mass.order.view.OrderTimeLineView;
import com.cyrotec.app.mass.order.view.ProductInfoBuyerView;
import com.cyrotec.app.mass.order.view.PurchaseInfoBuyer;
import com.cyrotec.app.mass.order.view.TextBoxView;
import com.cyrotec.app.mass.order.view.TraderInfoView;
import com.cyrotec.app.mass.order.view.TradingOrderDetailActionButtonView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 买卖订单详情个人中心 的 Buyer
 */
@PageName("买家订单详情|买家订单详情")
@PageID("sub_order_detail_buyer")
public class TradingOrderDetailBuyerFragment extends YmtPluginFragment {

    /**
     * 用户信息、卖家信息
     */
    private TraderInfoView traderInfoView;

    /**
     * 供应商品信息
     */
    private ProductInfoBuyerView productInfoView;

    /**
     * 订单价格
     */
    private OrderPriceView orderPriceView;

    /**
     * 采购单信息
     */
    private PurchaseInfoBuyer purchaseInfoView;
    /**
     * 收货信息
     */
    private DelieveryInfoView deliveryInfoView;

    /**
     * 订单操作
     */
    private TradingOrderDetailActionButtonView actionButtonView;


    /**
     * 操作提示
     */
    private TextView actionTipView;

    private OrderTimeLineView timeLineView;

    /**
     * 详情流程
     */
    OrderDetailFlowView flowView;

    private TextBoxView textBoxView;

    /**
     * Looked up in bindViews; its scroll position is read by the touch listener.
     */
    ScrollView scrollView;

    /**
     * Kept across onCreateView calls so the layout is inflated, bound and filled only once per
     * fragment instance.
     */
    View rootView;

    /**
     * Can be set before or after the views exist, through the arguments in onCreate or through
     * setDetailEntity.
     */
    OrderDetailEntity detailEntity;

    /**
     * Set true in onViewCreated; nothing here resets it.
     */
    private boolean viewReady = false;

    /**
     * Once the view is created, a new entity is bound at once. Before that it is only stored, and
     * onCreateViewAdvice binds it right after inflating.
     */
    public void setDetailEntity(OrderDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        if (viewReady) {
            bindDetailToViews();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
    }

    /**
     * Requires bindViews to have run first, since every view field starts null. It does nothing
     * while the entity is null, and it can be called again to refresh all views from the current
     * entity.
     */
    public void bindDetailToViews() {
        if (detailEntity != null) {
            traderInfoView.setInfo(detailEntity);
            productInfoView.setInfo(detailEntity);
            orderPriceView.setInfo(detailEntity);
            purchaseInfoView.setInfo(detailEntity);
            actionButtonView.setInfo(detailEntity);
            deliveryInfoView.setInfo(detailEntity);
            flowView.setInfo(detailEntity);
            textBoxView.setInfo(detailEntity);
            timeLineView.setInfo(detailEntity);
            // The tip is parsed as HTML; an empty or null tip hides the TextView and leaves it out
            // of the layout.
            if (!TextUtils.isEmpty(detailEntity.getAction_tip())) {
                actionTipView.setText(Html.fromHtml(detailEntity.getAction_tip()));
                actionTipView.setVisibility(View.VISIBLE);
            } else {
                actionTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each cast assumes the layout id holds a view of that type; a mismatch throws
     * ClassCastException here.
     */
    private void bindViews(View parentView) {
        traderInfoView = (TraderInfoView) parentView.findViewById(R.id.view_trader_info);
        productInfoView = (ProductInfoBuyerView) parentView.findViewById(R.id.view_product_info);
        orderPriceView = (OrderPriceView) parentView.findViewById(R.id.view_order_price);
        purchaseInfoView = (PurchaseInfoBuyer) parentView.findViewById(R.id.view_purchase_info);
        deliveryInfoView = (DelieveryInfoView) parentView.findViewById(R.id.view_deliever_info);
        actionButtonView = (TradingOrderDetailActionButtonView) parentView.findViewById(R.id.view_trading_order_action);
        actionTipView = (TextView) parentView.findViewById(R.id.tv_action_tips);
        timeLineView = (OrderTimeLineView) parentView.findViewById(R.id.view_timelines);
        flowView = (OrderDetailFlowView) parentView.findViewById(R.id.view_order_flow);
        textBoxView = (TextBoxView) parentView.findViewById(R.id.view_text_box);
        scrollView = (ScrollView) parentView.findViewById(R.id.sv_buyer);
        // Returning true from an upward move consumes the event, so the ScrollView does not scroll
        // while the flow view is being pulled; other events return false and scroll normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // 0 marks "no reference point yet"; ACTION_UP resets it to 0.
            float lastY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A touch before any entity has been delivered does not bounce the flow.
                        if (detailEntity != null && detailEntity.getFlow_info() != null)
                            flowView.bounce();
                        lastY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move with no recorded down takes its own position as the reference, so
                        // its delta is 0 and nothing is pulled.
                        if (lastY == 0) lastY = motionEvent.getRawY();

                        if ((motionEvent.getRawY() - lastY) > 0 && scrollView.getScrollY() == 0) {
                        }
                        // Negative delta means the finger moved up. Example: lastY 800, rawY 780
                        // gives a delta of -20, so pulldown(-20) runs, lastY becomes 780, and the
                        // event is consumed.
                        if ((motionEvent.getRawY() - lastY) < 0) {
                            if (!flowView.isClosed() && detailEntity != null && detailEntity.getFlow_info() != null) {
                                flowView.pulldown(motionEvent.getRawY() - lastY);
                                lastY = motionEvent.getRawY();
                                return true;
                            }
                        }
                        // Keeps the reference current for the next move when the event is not
                        // consumed.
                        lastY = motionEvent.getRawY();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * AspectJ static join-point parts for the execution of onCreate and onCreateView, filled once
     * by ajc$preClinit when the class loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Builds method signatures (modifiers, declaring type, parameter types and names, return
        // type) that Factory.makeJP combines with each call's arguments.
        Factory factory = new Factory("TradingOrderDetailBuyerFragment.java", TradingOrderDetailBuyerFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.fragment.TradingOrderDetailBuyerFragment", "android.os.Bundle", "bundle", "", "void"), 53);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.cyrotec.app.mass.order.fragment.TradingOrderDetailBuyerFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:viewGroup:savedInstanceState", "", "android.view.View"), 62);
    }

    // onCreate 的实际逻辑，由 EventHandler 切面经 OnCreateClosure 调用
    static final void onCreateAdvice(TradingOrderDetailBuyerFragment fragment, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The static advice cannot call super directly, so it goes through callSuperOnCreate; this
        // must run before the arguments are read.
        fragment.callSuperOnCreate(savedInstanceState);
        // Reads the entity under the key "detail_entity". When arguments exist but the key is
        // missing, any entity passed earlier is kept.
        if (fragment.getArguments() != null && fragment.getArguments().containsKey("detail_entity"))
            fragment.detailEntity = (OrderDetailEntity) fragment.getArguments().getSerializable("detail_entity");
    }

    /**
     * Gives the static onCreateAdvice access to the superclass onCreate.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Does not run onCreate logic here. It passes this, the Bundle and a JoinPoint to the
        // aspect's onPageEvent, and the logic in onCreateAdvice runs when the closure's run is
        // invoked.
        EventHandler.aspectOf().onPageEvent(new OnCreateClosure(new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
    }

    // onCreateView 的实际逻辑，由 EventHandler 切面经 OnCreateViewClosure 调用
    static final View onCreateViewAdvice(TradingOrderDetailBuyerFragment fragment, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState, JoinPoint joinPoint) {
        // First call: inflate without attaching, look up the children, then bind any entity
        // already present. Later calls reuse the same view, and first detach it from its old
        // parent, because a View with a parent cannot be added to another one.
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_trading_order_detail_buyer, viewGroup, false);
            fragment.bindViews(fragment.rootView);
            fragment.bindDetailToViews();
        } else if (fragment.rootView.getParent() != null) {
            ((ViewGroup) fragment.rootView.getParent()).removeView(fragment.rootView);
        }
        return fragment.rootView;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Returns whatever onPageEvent returns, cast to View; with OnCreateViewClosure's run that
        // is the root view.
        return (View) EventHandler.aspectOf().onPageEvent(new OnCreateViewClosure(new Object[]{this, inflater, viewGroup, savedInstanceState, Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, viewGroup, savedInstanceState})}).linkClosureAndJoinPoint(69648));
    }
}
