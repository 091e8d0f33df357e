/*
 * Shows the milestone history of one order and offers three actions: open the order detail, chat
 * with the customer, or call the customer. The order id and customer id arrive as string intent
 * extras set by getIntent2me. onCreate and makeData pass their bodies to EventHandler's page-event
 * advice. onClick passes through click logging and then interaction events, so a click goes
 * through two closures before the switch runs.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.view.OrderMilepostView;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("订单里程碑|订单里程碑界面")
@PageID("page_order_milepost")
public class OrderMilepostActivity extends YMTOrderActivity implements View.OnClickListener {

    /**
     * Both extras hold strings, which are parsed to numbers where the server calls need them.
     */
    private static final String EXTRA_ORDER_ID = "ORDER_ID";
    private static final String EXTRA_CUSTOMER_ID = "CUSTOMER_ID";
    /**
     * Built once in ajc$preClinit when the class loads. numberFormatHandlerPoint describes the
     * catch in callCustomer.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart makeDataPoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;
    private static JoinPoint.StaticPart numberFormatHandlerPoint = null;
    private OrderMilepostView milepostView;
    private TransactionOrderApi.GetMilepostResponse.ResultEntity milepostResult;
    /**
     * Set by loadMilepost and read by openOrderDetail and callCustomer, so it is null until
     * loadMilepost has run.
     */
    private String orderId;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OrderMilepostActivity.java", OrderMilepostActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.OrderMilepostActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 34);
        makeDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "makeData", "com.cyrotec.app.mass.order.activity.OrderMilepostActivity", "", "", "", "void"), 51);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.OrderMilepostActivity", "android.view.View", "v", "", "void"), 76);
        numberFormatHandlerPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.OrderMilepostActivity", "java.lang.NumberFormatException", "e"), 108);
    }

    // Body of onCreate, run through the page event aspect.
    static final void onCreateBody(OrderMilepostActivity activity, Bundle savedInstanceState, JoinPoint point) {
        // Only sets the layout here; view lookups happen in initViews.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_order_milepost);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        EventHandler.aspectOf().onPageEvent((new OrderMilepostActivity$AjcClosure1(new Object[]{this, savedInstanceState, point})).linkClosureAndJoinPoint(69648));
    }

    protected void initViews() {
        milepostView = (OrderMilepostView) findViewById(R.id.ll_order_milepost_list);
        findViewById(R.id.tv_order_milepost_go_order).setOnClickListener(this);
        findViewById(R.id.tv_order_milepost_go_im).setOnClickListener(this);
        findViewById(R.id.tv_order_milepost_call).setOnClickListener(this);
    }

    // Body of makeData, run through the page event aspect.
    static final void loadMilepost(OrderMilepostActivity activity, JoinPoint point) {
        activity.orderId = activity.getIntent().getStringExtra(EXTRA_ORDER_ID);
        // The order id extra must be a decimal integer string. For example, "1024" requests order
        // 1024, while null or "abc" makes parseInt throw NumberFormatException.
        IAPIResponse response = API.fetchOverCache(new TransactionOrderApi.GetMilepostRequest(Integer.parseInt(activity.orderId)),
                new OrderMilepostActivity$1(activity));
        // A response returned directly is shown at once. The callback can show a later one, and
        // each showMilepost replaces milepostResult.
        if (response != null && !response.isStatusError()) {
            activity.showMilepost((TransactionOrderApi.GetMilepostResponse) response);
        }
    }

    protected void makeData() {
        JoinPoint point = Factory.makeJP(makeDataPoint, this, this);
        EventHandler.aspectOf().onPageEvent((new OrderMilepostActivity$AjcClosure3(new Object[]{this, point})).linkClosureAndJoinPoint(69648));
    }

    /**
     * Keeps the payload and pushes it into milepostView, which initViews must already have looked
     * up.
     */
    final void showMilepost(TransactionOrderApi.GetMilepostResponse response) {
        milepostResult = response.payload;
        milepostView.setMilepost(milepostResult);
    }

    // Body of onClick, run through the interaction event aspect.
    static final void onClickBody(OrderMilepostActivity activity, View view, JoinPoint point) {
        // Ids other than the three buttons fall through with no action.
        switch (view.getId()) {
            case R.id.tv_order_milepost_go_order:
                activity.openOrderDetail();
                break;
            case R.id.tv_order_milepost_go_im:
                activity.contactIm();
                break;
            case R.id.tv_order_milepost_call:
                activity.callCustomer();
                break;
        }
    }

    // Run through the click logging aspect; hands over to the interaction event aspect.
    static final void onClickLogBody(OrderMilepostActivity activity, View view, JoinPoint point) {
        // Wraps onClickBody in a second closure so the interaction-event advice also sees the
        // click.
        EventHandler.aspectOf().onInteractionEvent((new OrderMilepostActivity$AjcClosure5(new Object[]{activity, view, point})).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        // Whatever the advice throws is passed on unchanged through rethrow$, without onClick
        // declaring it.
        try {
            JoinPoint point = Factory.makeJP(onClickPoint, this, this, view);
            EventHandler.aspectOf().logClick((new OrderMilepostActivity$AjcClosure7(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private void contactIm() {
        // Appending "" turns a missing extra into the string "null" instead of passing null to
        // goIM.
        String customerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        PluginWorkHelper.goIM(customerId+"", "0", "", null, "order_milepost", customerId+"");
    }

    private void callCustomer() {
        try {
            String customerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
            // The customer id must parse as a long. Null or "abc" lands in the catch, which
            // reports the exception to the advice and prints it, and notifyServer is not reached.
            OrderApp.getInstance().getCallTransferManager().notifyServer(getActivity(), "order_milestone", orderId, Long.parseLong(customerId));
        } catch (NumberFormatException e) {
            JoinPoint point = Factory.makeJP(numberFormatHandlerPoint, this, null, e);
            EventHandler.aspectOf().beforeException(point);
            e.printStackTrace();
        }
    }

    private void openOrderDetail() {
        // Opens the detail for the same orderId and closes this screen, so backing out of the
        // detail does not return here.
        startActivity(TradingOrderDetailActivity.getIntent2Me(this, orderId));
        finish();
    }

    /**
     * Both ids travel as text, because loadMilepost and callCustomer parse them from strings.
     */
    public static Intent getIntent2me(Context context, String orderId, String customerId) {
        Intent intent = newIntent(OrderMilepostActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CUSTOMER_ID, customerId);
        return intent;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach the superclass onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
