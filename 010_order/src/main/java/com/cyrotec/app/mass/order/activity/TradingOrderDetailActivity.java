/*
 * Order detail screen that reads an order id from its intent, reloads the order on resume once the
 * phone number is verified, and shows a buyer or seller fragment depending on who the current
 * customer is. onCreate, onNewIntent and onResume only build a JoinPoint and pass
 * EventHandler.onPageEvent a closure. The real work sits in handleCreate, handleNewIntent and
 * handleResume, which reach the superclass through the super$ helpers. The refreshOrder callback
 * fills orderDetail and calls initJoinPoints, which creates each fragment once and afterwards only
 * updates it.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.fragment.TradingOrderDetailBuyerFragment;
import com.cyrotec.app.mass.order.fragment.TradingOrderDetailSellerFragment;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.view.TitleBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 交易订单详情
 */
@PageID(value = "page_order_detail")
@PageName(value = "订单详情" + "|" + "订单详情")
public class TradingOrderDetailActivity extends YMTOrderActivity {

    /**
     * User-type values written onto the order entity by the detail callback and compared in
     * initJoinPoints to pick which fragment to show.
     */
    public final static int TYPE_BUYER = 1;
    public final static int TYPE_SELLER = 2;

    /**
     * Join-point descriptors for the two NumberFormatException handlers and the three lifecycle
     * methods. They are created once in the static initializer and combined with the live instance
     * and arguments by Factory.makeJP.
     */
    private static JoinPoint.StaticPart createExceptionPart = null;
    private static JoinPoint.StaticPart createPart = null;
    private static JoinPoint.StaticPart newIntentExceptionPart = null;
    private static JoinPoint.StaticPart newIntentPart = null;
    private static JoinPoint.StaticPart resumePart = null;

    /**
     * Package-private so the request callback can assign it; null until the first successful load.
     */
    OrderDetailEntity orderDetail;
    private LinearLayout containerLayout;
    private TradingOrderDetailBuyerFragment buyerFragment;
    private TradingOrderDetailSellerFragment sellerFragment;
    private TitleBar titleBar;
    /**
     * Stays 0 until an intent extra parses; a value that is not above 0 finishes the activity.
     */
    private long orderId;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TradingOrderDetailActivity.java", TradingOrderDetailActivity.class);
        createExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity",
                "java.lang.NumberFormatException", "e"), 59);
        createPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity",
                "android.os.Bundle", "bundle", "", "void"), 54);
        newIntentExceptionPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity",
                "java.lang.NumberFormatException", "e"), 102);
        newIntentPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onNewIntent",
                "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity", "android.content.Intent", "intent", "",
                "void"), 96);
        resumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity",
                "", "", "", "void"), 165);
    }

    static final void handleCreate(TradingOrderDetailActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        String id = activity.getIntent().getStringExtra("order_id");
        try {
            // Long.valueOf throws NumberFormatException for a missing (null) or non-numeric extra.
            // The catch reports it to EventHandler and leaves orderId at 0, so the check below
            // finishes the screen. Example: "abc" throws, orderId stays 0, and the user gets the
            // toast and the activity finishes.
            activity.orderId = Long.valueOf(id);
        } catch (NumberFormatException e) {
            JoinPoint exceptionPoint = Factory.makeJP(createExceptionPart, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            e.printStackTrace();
        }
        // Returning here skips setContentView and the title-bar menu, so no views are set up for
        // an activity that is already finishing.
        if (activity.orderId <= 0) {
            ToastUtil.show("订单编号错误，请重试");
            activity.finish();
            return;
        }
        activity.setContentView(R.layout.activity_trading_order_detail_v53);
        activity.setTitleText(activity.getStr(R.string.order_detail));
        activity.containerLayout = (LinearLayout) activity.findViewById(R.id.ll_container);

        activity.titleBar = (TitleBar) activity.findViewById(R.id.tb_common_titlebar);
        // Only installs the menu; the order itself is fetched from onResume.
        activity.titleBar.setMenuAdapter(new TradingOrderDetailActivity$1(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(createPart, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, savedInstanceState, point};
        // The lifecycle body runs only if onPageEvent proceeds the closure.
        handler.onPageEvent(new TradingOrderDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleNewIntent(TradingOrderDetailActivity activity, Intent intent, JoinPoint point) {
        activity.super$onNewIntent(intent);
        // A null intent leaves orderId and the screen unchanged.
        if (null != intent) {
            PhoneNumberManager.getInstance().goes2SmsVerification("", activity);
            String id = intent.getStringExtra("order_id");
            try {
                // If parsing fails, orderId keeps the value from an earlier intent, so the check
                // below finishes the activity only when no valid id was ever set.
                activity.orderId = Long.valueOf(id);
            } catch (NumberFormatException e) {
                JoinPoint exceptionPoint = Factory.makeJP(newIntentExceptionPart, activity, null, e);
                EventHandler.aspectOf().beforeException(exceptionPoint);
                e.printStackTrace();
            }
            if (activity.orderId <= 0) {
                ToastUtil.show("订单编号错误，请重试");
                activity.finish();
                return;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        JoinPoint point = Factory.makeJP(newIntentPart, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, intent, point};
        handler.onPageEvent(new TradingOrderDetailActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    static final void handleResume(TradingOrderDetailActivity activity, JoinPoint point) {
        activity.super$onResume();
        // The order is refetched on every resume, including the first one after onCreate, but only
        // once the phone number is verified; otherwise no request is made.
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            activity.refreshOrder();
        }
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(resumePart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        handler.onPageEvent(new TradingOrderDetailActivity$AjcClosure5(state).linkClosureAndJoinPoint(69648));
    }

    public void refreshOrder() {
        // The callback dismisses this dialog on both success and failure.
        showProgressDialog();
        API.fetch(new TransactionOrderApi.OrderDetailRequest(orderId), new TradingOrderDetailActivity$2(this));
    }

    // Shows or updates the buyer or seller fragment for the loaded order
    final void initJoinPoints() {
        // A null entity, or a user type that is neither buyer nor seller, leaves the container
        // untouched.
        if (null != orderDetail) {
            if (orderDetail.getUser_type() == TYPE_BUYER) {
                // On the first load the entity travels in the fragment's arguments under
                // detail_entity and replaces the ll_container contents. commitAllowingStateLoss
                // lets the commit go through even if the network reply arrives after state was
                // saved. Later loads only push the new entity to the existing fragment.
                if (null == buyerFragment) {
                    buyerFragment = new TradingOrderDetailBuyerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail_entity", orderDetail);
                    buyerFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, buyerFragment).commitAllowingStateLoss();
                } else {
                    buyerFragment.setDetailEntity(orderDetail);
                }
            } else if (orderDetail.getUser_type() == TYPE_SELLER) {
                if (null == sellerFragment) {
                    sellerFragment = new TradingOrderDetailSellerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail_entity", orderDetail);
                    sellerFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, sellerFragment).commitAllowingStateLoss();
                } else {
                    sellerFragment.setDetailEntity(orderDetail);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list and map held by the shared SavedPicPath singleton when this screen is
        // destroyed.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
    }

    /**
     * Stores the id as a string extra under order_id, the key that handleCreate and
     * handleNewIntent parse with Long.valueOf.
     */
    public static Intent getIntent2Me(Context context, String orderId) {
        Intent intent = newIntent(TradingOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        return intent;
    }

    /**
     * These helpers let the static handle methods reach the superclass lifecycle methods, which
     * static code cannot call through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void super$onResume() {
        super.onResume();
    }
}
