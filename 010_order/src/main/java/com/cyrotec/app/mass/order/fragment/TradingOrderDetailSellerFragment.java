/*
 * Seller-side order detail screen that shows one order entity across a set of custom views.
 * onCreate and onCreateView each build an AspectJ join point and pass a closure to the page event
 * handler. The real work sits in the static methods loadDetailFromArguments and createContentView,
 * reached through those closures. The entity comes from the fragment arguments or from
 * setDetailEntity. bindDetailToViews pushes it into every view and sets visibility by order
 * status. It runs when the layout is first inflated, or right away once the view exists. The
 * numbered listener classes read and write the package-private fields directly.
 */
package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.cyrotec.app.mass.order.view.PriceEditView;
import com.cyrotec.app.mass.order.view.ProductInfoSellerView;
import com.cyrotec.app.mass.order.view.PurchaseRemarkSeller;
import com.cyrotec.app.mass.order.view.RecvInfoSellerView;
import com.cyrotec.app.mass.order.view.TextBoxView;
import com.cyrotec.app.mass.order.view.TradingOrderDetailActionButtonView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 交易详情 -- 卖家
 */
 @PageID("sub_order_detail_seller")
 @PageName("卖家订单详情|卖家订单详情")
public class TradingOrderDetailSellerFragment extends YmtPluginFragment {
    /**
     * Static join point parts built once in initJoinPoints and reused for every lifecycle call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Package-private so the price, click and touch listeners can read it; it is null until
     * arguments or setDetailEntity supply it.
     */
    OrderDetailEntity detailEntity;
    /**
     * Cached layout: after the first inflation, later onCreateView calls return this same View.
     */
    View rootView;

    PriceEditView priceEditView;

    ProductInfoSellerView productInfoView;
    private OrderPriceView priceView;
    private PurchaseRemarkSeller remarkView;
    private DelieveryInfoView deliveryInfoView;
    private RecvInfoSellerView recvInfoView;
    private OrderTimeLineView timeLineView;
    TradingOrderDetailActionButtonView actionButtonView;
    private TextView actionTipView;
    private TextBoxView textBoxView;
    private LinearLayout totalPriceLayout;
    TextView totalPriceButton;
    ScrollView buyerScrollView;
    OrderDetailFlowView flowView;
    /**
     * Set in onViewCreated and never reset; setDetailEntity binds immediately only once it is
     * true.
     */
    private boolean viewCreated = false;

    /**
     * Describes onCreate(Bundle) and onCreateView(inflater, container, state) as public method
     * executions; their parameter types and names are colon-separated.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TradingOrderDetailSellerFragment.java", TradingOrderDetailSellerFragment.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.order.fragment.TradingOrderDetailSellerFragment", "android.os.Bundle", "bundle",
                "", "void"), 61);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.cyrotec.app.mass.order.fragment.TradingOrderDetailSellerFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:viewGroup:savedInstanceState", "", "android.view.View"), 70);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, bundle, point};
        // The super.onCreate call and argument loading happen inside the closure's run, reached
        // through onPageEvent, rather than in this method body.
        handler.onPageEvent(new TradingOrderDetailSellerFragment$LoadArgumentsClosure(os)
                .linkClosureAndJoinPoint(69648));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three lifecycle arguments are packed into an Object array for the join point; the
        // closure state also carries the fragment and the join point.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this,
                new Object[]{inflater, container, savedInstanceState});
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        // The value returned by onPageEvent is cast to View and becomes the fragment's content
        // view.
        return (View) handler.onPageEvent(new TradingOrderDetailSellerFragment$CreateContentViewClosure(os)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    private void bindDetailToViews() {
        // Without an entity, every view keeps its current contents; this happens when nothing was
        // supplied before inflation.
        if (null == detailEntity) {
            return;
        }
        productInfoView.setInfo(detailEntity);
        priceView.setInfo(detailEntity);
        actionButtonView.setInfo(detailEntity);
        deliveryInfoView.setInfo(detailEntity);
        flowView.setInfo(detailEntity);
        textBoxView.setInfo(detailEntity);
        remarkView.setInfo(detailEntity);
        recvInfoView.setInfo(detailEntity);
        timeLineView.setInfo(detailEntity);
        // New listener objects are attached on every bind, replacing the ones set before.
        priceEditView.setInfo(detailEntity, new TradingOrderDetailSellerFragment$1(this));
        productInfoView.setOnClickListener(new TradingOrderDetailSellerFragment$2(this));
        flowView.setOnClickListener(new TradingOrderDetailSellerFragment$3(this));
        // The tip is rendered as HTML when non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(detailEntity.getAction_tip())) {
            actionTipView.setText(Html.fromHtml(detailEntity.getAction_tip()));
            actionTipView.setVisibility(View.VISIBLE);
        } else {
            actionTipView.setVisibility(View.GONE);
        }
        // A send mode other than 0 shows delivery info instead of receiver info, but the status
        // checks below can override both choices.
        if (null != detailEntity.getSend() && detailEntity.getSend().mode != 0) {
            recvInfoView.setVisibility(View.GONE);
            deliveryInfoView.setVisibility(View.VISIBLE);
        } else {
            recvInfoView.setVisibility(View.VISIBLE);
            deliveryInfoView.setVisibility(View.GONE);
        }
        // Status 100 shows the price editor and the total row and hides the price and delivery
        // views, even if the send mode chose delivery above.
        if (detailEntity.getOrder_status() == 100) {
            priceEditView.setVisibility(View.VISIBLE);
            totalPriceLayout.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
            deliveryInfoView.setVisibility(View.GONE);
        } else {
            priceEditView.setVisibility(View.GONE);
            totalPriceLayout.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
        }
        // This runs last, so receiver info ends up visible only at status 300. For example, send
        // mode 1 with status 300 shows both the delivery and receiver views.
        if (detailEntity.getOrder_status() == 300) {
            recvInfoView.setVisibility(View.VISIBLE);
        } else {
            recvInfoView.setVisibility(View.GONE);
        }
    }

    private void findViews(View root) {
        productInfoView = (ProductInfoSellerView) root.findViewById(R.id.view_product_info);
        priceView = (OrderPriceView) root.findViewById(R.id.view_order_price);
        actionButtonView = (TradingOrderDetailActionButtonView) root.findViewById(R.id.view_trading_order_action);
        actionTipView = (TextView) root.findViewById(R.id.tv_action_tips);
        flowView = (OrderDetailFlowView) root.findViewById(R.id.view_order_flow);
        deliveryInfoView = (DelieveryInfoView) root.findViewById(R.id.view_deliever_info);
        priceEditView = (PriceEditView) root.findViewById(R.id.view_price_edit);
        buyerScrollView = (ScrollView) root.findViewById(R.id.sv_buyer);
        remarkView = (PurchaseRemarkSeller) root.findViewById(R.id.view_buyer_remark);
        recvInfoView = (RecvInfoSellerView) root.findViewById(R.id.view_recv_info);
        timeLineView = (OrderTimeLineView) root.findViewById(R.id.view_timelines);
        textBoxView = (TextBoxView) root.findViewById(R.id.view_text_box);
        totalPriceLayout = (LinearLayout) root.findViewById(R.id.ll_total_price);
        totalPriceButton = (TextView) root.findViewById(R.id.tv_total_price_button);

        // Installed once per inflation; the listener's lastRawY state lives in this single
        // instance.
        buyerScrollView.setOnTouchListener(new TradingOrderDetailSellerFragment$4(this));
    }

    //静默方式设置数据
    public void setDetailEntity(OrderDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
        // Before the view exists the entity is only stored; createContentView binds it when it
        // inflates the layout.
        if (viewCreated) {
            bindDetailToViews();
        }
    }

    // Body of onCreate, run through the page event handler.
    static final void loadDetailFromArguments(TradingOrderDetailSellerFragment fragment, Bundle savedInstanceState,
                                              JoinPoint jp) {
        // A static method cannot call super directly, so the parent onCreate runs through an
        // instance helper, before the arguments are read.
        fragment.callSuperOnCreate(savedInstanceState);
        // When arguments hold "detail_entity", it replaces any entity set earlier; otherwise that
        // entity is kept.
        if (fragment.getArguments() != null && fragment.getArguments().containsKey("detail_entity")) {
            fragment.detailEntity = (OrderDetailEntity) fragment.getArguments().getSerializable("detail_entity");
        }
    }

    /* *
     * 懒加载view
     */
    static final View createContentView(TradingOrderDetailSellerFragment fragment, LayoutInflater inflater,
                                        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState,
                                        JoinPoint jp) {
        // Inflation, view lookup and the first bind happen only once, on the first call.
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_trading_order_detail_seller, container, false);
            fragment.findViews(fragment.rootView);
            fragment.bindDetailToViews();
        } else {
            // A View can have only one parent, so the cached root is detached from its previous
            // container before it is returned again.
            if (fragment.rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) fragment.rootView.getParent();
                parent.removeView(fragment.rootView);
            }
        }
        return fragment.rootView;
    }

    private void callSuperOnCreate(Bundle bundle) {
        // Exists only so the static loadDetailFromArguments can reach the parent implementation.
        super.onCreate(bundle);
    }
}
