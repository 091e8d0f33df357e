/*
 * Refund notice page for a buyer: it reads order data from its intent, then offers three actions,
 * calling, chatting with the seller, or going on to apply for a refund. onCreate only wraps its
 * work in a CreateClosure for the page aspect; the setup itself happens in onCreateBody when that
 * aspect proceeds. onCreateBody parses the ids and total into package-private fields, which the
 * three click listeners read back through their activity reference. getIntent2Me builds the intent
 * with the keys onCreateBody expects.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 买家退款须知：联系卖家或前往申请退款
 */
@PageID("page_refund_notice")
@PageName("退款须知|买家退款须知界面")
public class BuyerRefundNoticeActivity extends YMTOrderActivity {
    // 切面连接点：三处解析异常处理和 onCreate 执行
    private static JoinPoint.StaticPart orderIdErrorPart = null;
    private static JoinPoint.StaticPart sellerIdErrorPart = null;
    private static JoinPoint.StaticPart totalErrorPart = null;
    private static JoinPoint.StaticPart onCreatePart = null;

    static {
        initStaticParts();
    }

    /**
     * Must run before onCreate or any catch block uses these parts; the static block above
     * guarantees that.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("BuyerRefundNoticeActivity.java", BuyerRefundNoticeActivity.class);
        orderIdErrorPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity",
                "java.lang.Exception", "e"), 50);
        sellerIdErrorPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity",
                "java.lang.Exception", "e"), 59);
        totalErrorPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity",
                "java.lang.Exception", "e"), 67);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.order.activity.BuyerRefundNoticeActivity",
                "android.os.Bundle", "bundle", "", "void"), 38);
    }

    /**
     * Reached only through CreateClosure.run; being static, it cannot call super.onCreate itself,
     * so superOnCreate does that first, before any view is set.
     */
    static final void onCreateBody(BuyerRefundNoticeActivity activity, Bundle inState, JoinPoint point) {
        activity.superOnCreate(inState);

        activity.setContentView(R.layout.activity_buyer_refund_notice);

        activity.setTitleText("退款须知");

        // Ids and total arrive as strings and are parsed below; a missing extra yields null, which
        // parseLong and parseInt reject with NumberFormatException, so it takes the catch path.
        String orderId = activity.getIntent().getStringExtra("order_id");        //订单ID
        String orderTotal = activity.getIntent().getStringExtra("total");
        String sellerId = activity.getIntent().getStringExtra("seller_id");
        activity.objectName = activity.getIntent().getStringExtra("object_name");         //产品名
        activity.objectImg = activity.getIntent().getStringExtra("object_img");           //产品图

        // Falls back to 0 when the extra is absent.
        activity.orderStatus = activity.getIntent().getIntExtra("order_status", 0);       //订单状态

        // Each failed parse reports the exception to the aspect, stores 0, finishes the activity
        // and shows a toast, yet execution continues: with a bad order id and a bad seller id,
        // finish runs twice, two toasts appear, and views and listeners are still bound.
        try {
            activity.orderId = Long.parseLong(orderId);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(orderIdErrorPart, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            activity.orderId = 0;
            activity.finish();
            ToastUtil.showInCenter("订单号错误");
        }

        try {
            activity.sellerId = Long.parseLong(sellerId);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(sellerIdErrorPart, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            activity.sellerId = 0;
            activity.finish();
            ToastUtil.showInCenter("卖家信息错误");
        }

        try {
            // parseInt accepts only whole numbers, so a total such as "12.50" fails here and
            // becomes 0.
            activity.orderTotal = Integer.parseInt(orderTotal);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(totalErrorPart, activity, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            activity.orderTotal = 0;
            activity.finish();
            ToastUtil.showInCenter("订单总金额错误");
        }

        activity.initPageViews();

        activity.bindListeners();
    }

    @Override
    public void onCreate(Bundle inState) {
        // The join point records this instance as both this and target, with the bundle as its
        // argument.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, inState);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, inState, point};
        handler.onPageEvent(new BuyerRefundNoticeActivity$CreateClosure(state).linkClosureAndJoinPoint(69648));
    }


    /**
     * Must run before bindListeners, which dereferences these three views.
     */
    private void initPageViews() {
        tvChat = findViewById(R.id.tv_refund_notice_chat);
        tvCall = findViewById(R.id.tv_refund_notice_call);
        btnGo = findViewById(R.id.btn_refund_go);
    }

    private void bindListeners() {
        // Each listener keeps this activity and reads its fields at click time, not when it is
        // bound.
        tvCall.setOnClickListener(new BuyerRefundNoticeActivity$CallClickListener(this));

        tvChat.setOnClickListener(new BuyerRefundNoticeActivity$ChatClickListener(this));

        btnGo.setOnClickListener(new BuyerRefundNoticeActivity$RefundClickListener(this));
    }

    final void notifyServer() {
        // The order id goes as a string and the seller id as a long; either is 0 if its extra
        // failed to parse.
        OrderApp.getInstance().getCallTransferManager().notifyServer(getActivity(), "buyer_refund_notice", "" + orderId, sellerId);
    }

    final void openChat() {
        PluginWorkHelper.goIM(sellerId + "", "0", objectName, objectImg, "daingdan_supply", orderId + "");
    }


    private Button btnGo;                                   //去退款
    private TextView tvCall, tvChat;                            //拨打电话 立即聊天

    int orderStatus;                                        //订单状态


    long sellerId;
    String objectName;                                      //产品名
    String objectImg;                                       //产品图片
    int orderTotal;                                         //订单总金额
    long orderId;                                           //订单Id

    /**
     * Keys here must match those read in onCreateBody; ids and total travel as strings and are
     * parsed on arrival, while the status goes as an int.
     */
    public static Intent getIntent2Me(Context context, String orderTotal, String orderId, String sellerId, String objectName, String objectImg, int orderStatus) {
        Intent intent = newIntent(BuyerRefundNoticeActivity.class);

        intent.putExtra("order_id", orderId);
        intent.putExtra("total", orderTotal);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("object_name", objectName);
        intent.putExtra("object_img", objectImg);

        intent.putExtra("order_status", orderStatus);

        return intent;
    }

    /**
     * Lets the static onCreateBody run the superclass onCreate on this instance.
     */
    private void superOnCreate(Bundle inState) {
        super.onCreate(inState);
    }
}
