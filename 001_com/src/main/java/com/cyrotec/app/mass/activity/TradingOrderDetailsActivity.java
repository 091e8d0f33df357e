/*
 * Loads and shows the details of one trading order, either from the purchase side (identity 1) or
 * the supply side (any other identity). onCreate reads the order id and identity from the intent.
 * onResume calls getData each time the screen comes forward, and getData sends the detail request
 * with this activity as callback. completedResponse either passes the response to fillLayout or
 * shows a toast and closes the screen. fillLayout fills the views, chooses which party is shown as
 * the counterpart, and builds the parameters for the action button. onActivityResult closes the
 * screen unless request 1215 comes back OK with key_has_verified set to true.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.StatusActionParamsEntity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.OrderBuyerInfoView;
import com.cyrotec.app.mass.view.OrderProductInfoView;
import com.cyrotec.app.mass.view.OrderTransactionStatusView;
import com.cyrotec.app.mass.view.OrderUserWithLogisticsView;
import com.cyrotec.app.mass.view.TradingOrderStatusActionBtnView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("采购、供应订单详情|采购、供应订单详情页面")
public class TradingOrderDetailsActivity extends YMTActivity implements View.OnClickListener, IAPICallback {

    /**
     * Kept so completedResponse can match a response to the request it belongs to by reference.
     */
    private PurchaseIntentionApi.PurchaseIntentionDetailRequest req;
    /**
     * Holds the last successful response; completedResponse uses it to tell a failed first load
     * from a failed refresh.
     */
    private PurchaseIntentionApi.PurchaseIntentionDetailResponse rsp;

    private ImageView iv_order_process;
    private TextView tv_order_id;
    private TextView tv_order_time;
    private OrderProductInfoView view_basic_info;
    private OrderBuyerInfoView view_buyer_info;
    private OrderUserWithLogisticsView view_order_user_logistics;
    private OrderTransactionStatusView view_order_transaction;
    private TradingOrderStatusActionBtnView btn_action;
    private TextView tv_rebate;
    private LinearLayout ll_rebate;

    private String order_id;
    private int identity;
    private int payment_way;

    /**
     * Mirrors identity: false when identity is 1, true for every other value.
     */
    boolean isSellerDetail = false; //是否供应订单详情.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_order_detail);
        PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        order_id = getIntent().getStringExtra("order_id");
        String sIdentity = getIntent().getStringExtra("identity");

        try {
            // A null or non-numeric extra makes parseInt throw NumberFormatException, which shows
            // the failure toast and finishes the screen.
            identity = Integer.parseInt(sIdentity);
        } catch (NumberFormatException e) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
            finish();
        }
        // Only the exact value 1 selects the purchase view, so 0, 2 or any other parsed number is
        // treated as a supply order.
        if (identity == 1) {//采购订单详情
            isSellerDetail = false;
        } else {//供应订单详情.
            isSellerDetail = true;
        }

        initView();
    }

    //获取详情数据
    public void getData() {
        // A new request object is built on every call and stored in req, so a late reply to an
        // earlier request no longer matches in completedResponse.
        req = new PurchaseIntentionApi.PurchaseIntentionDetailRequest(order_id, identity);
        API.fetch(req, this);
        // The dialog opened here is dismissed at the start of completedResponse, whatever the
        // outcome.
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on each resume refreshes the order after returning from another screen,
        // such as the transaction status screen opened in onClick.
        getData();
    }


    private void initView() {
        setTitleText(YMTApp.getApp().getMutableString(R.string.order_detail));
        btn_action = (TradingOrderStatusActionBtnView) findViewById(R.id.btn_action);
        iv_order_process = (ImageView) findViewById(R.id.iv_order_process);
        view_order_transaction = (OrderTransactionStatusView) findViewById(R.id.view_order_transaction);
        view_order_transaction.setOnClickListener(this);

        view_order_user_logistics = (OrderUserWithLogisticsView) findViewById(R.id.view_order_user_logistics);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);

        view_basic_info = (OrderProductInfoView) findViewById(R.id.view_basic_info);
        view_buyer_info = (OrderBuyerInfoView) findViewById(R.id.view_buyer_info);

        tv_rebate = (TextView) findViewById(R.id.tv_rebate);
        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);
    }


    public static Intent getIntent2Me(Context context, String order_id, String identity) {
        Intent intent = new Intent();
        intent.putExtra("order_id", order_id);
        intent.putExtra("identity", identity);
        intent.setClass(context, TradingOrderDetailsActivity.class);
        return intent;
    }

    @Override
    public void receivedResponse(IAPIRequest apiRequest, DataResponse dataResponse) {

    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, DataResponse dataResonse) {
        dismissProgressDialog();
        // The reference comparison drops callbacks for any request other than the latest one built
        // in getData.
        if (apiRequest == req && dataResonse.success) {
            rsp = (PurchaseIntentionApi.PurchaseIntentionDetailResponse) dataResonse.responseData;
            if (rsp != null) {
                // Status 0 is the only value that fills the layout; any other status closes the
                // screen.
                if (rsp.getStatus() == 0) {
                    fillLayout(rsp);
                } else {
                    // The server's msg is shown when it is non-empty; otherwise the generic
                    // failure text is shown.
                    if (rsp.getStatus() != 0 && !TextUtils.isEmpty(rsp.getMsg())) { // 处理 status和msg 字段
                        ToastUtil.show(rsp.getMsg());
                    } else {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
                    }
                    finish();
                }
            } else {
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
                finish();
            }
        } else if (rsp == null) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
            finish();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    private void fillLayout(PurchaseIntentionApi.PurchaseIntentionDetailResponse rsp) {
        // The progress image depends on both current_step and identity (see setOrderCurrentStep).
        setOrderCurrentStep(rsp.getCurrent_step(), iv_order_process);
        view_order_transaction.setInfo(rsp.getOrder_created(), rsp.getStatus_text());

        // The rebate row is visible only when the server sends non-empty rebate text; otherwise it
        // is removed from the layout.
        if (!TextUtils.isEmpty(rsp.getRebate())) {
            ll_rebate.setVisibility(View.VISIBLE);
            tv_rebate.setText(rsp.getRebate());
        } else {
            ll_rebate.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(rsp.getOrder_id())) {
            tv_order_id.setText(rsp.getOrder_id());
        }

        if (!TextUtils.isEmpty(rsp.getOrder_created())) {
            tv_order_time.setText(rsp.getOrder_created());
        }

        if (rsp.getOrder_basic_info() != null) {
            view_basic_info.setInfo(identity, rsp.getOrder_basic_info());
            // payment_way keeps its previous value, 0 on first load, when basic info is missing;
            // onClick forwards it to the transaction status screen.
            payment_way = rsp.getOrder_basic_info().payment_way;
        }

        // On the purchase side the counterpart card shows the seller and the buyer card is also
        // shown; on the supply side the counterpart card shows the buyer and the buyer card is
        // hidden.
        if (identity == 1) {
            if (rsp.getSeller_info() != null) {
                view_order_user_logistics.setInfo(rsp.getSeller_info(), rsp.getLogistics_info(), identity, "daingdan_purchase", order_id);
            }
            if (rsp.getBuyer_info() != null) {//采购方详情需要买方的信息显示
                view_buyer_info.setInfo(rsp.getBuyer_info());
                view_buyer_info.setVisibility(View.VISIBLE);
            }
        } else {
            if (rsp.getBuyer_info() != null) {
                view_order_user_logistics.setInfo(rsp.getBuyer_info(), rsp.getLogistics_info(), identity, "daingdan_supply", order_id);
            }
            view_buyer_info.setVisibility(View.GONE);
        }

        /**
         * 按钮属性控制.
         */
        StatusActionParamsEntity btnParmas = new StatusActionParamsEntity(rsp.getOrder_id(), identity);
        // total_price stays 0 when basic info is null, because the NullPointerException is caught,
        // or when the text is not a number.
        double total_price = 0;
        try {
            total_price = Double.parseDouble(rsp.getOrder_basic_info().total_price);
        } catch (Exception e) {
        }
        // Scaled by 100 and rounded to the nearest cent, so "12.5" becomes 1250.
        btnParmas.total_price = (int) Math.round(total_price * 100);
        if (rsp.getOrder_basic_info() != null) {
        // Product and breed names are joined with no separator. order_info comes out as amount,
        // space, unit text, " , ", unit price, then price unit text.
        btnParmas.order_name = rsp.getOrder_basic_info().product_name + rsp.getOrder_basic_info().breed_name;
        btnParmas.order_info = rsp.getOrder_basic_info().amount + " " + StringUtil.getUnitText(rsp.getOrder_basic_info().amount_unit)
                + " , " + rsp.getOrder_basic_info().unit_price + StringUtil.getPriceUnitText(rsp.getOrder_basic_info().unit);
        }
        // this.rsp is the same object as the parameter, because completedResponse assigns the
        // field before calling fillLayout.
        if (this.rsp != null) {
            // customer_id is always the other party: the buyer on a supply order and the seller on
            // a purchase order. It is left unset when that party's info is null.
            if (isSellerDetail) { //供应订单详情ID应该是采购用户
                if (this.rsp.getBuyer_info() != null)
                    btnParmas.customer_id = this.rsp.getBuyer_info().getCustomer_id(); //采购用户id
            } else { //采购订单详情应是供应用户
                if (this.rsp.getSeller_info() != null)
                    btnParmas.customer_id = this.rsp.getSeller_info().getCustomer_id(); //供应用户id
            }
        }
        // The button receives the parameters built above together with the server's list of status
        // actions.
        btn_action.setBtnAction(btnParmas, rsp.getStatus_actions());
    }


    /**
     * 根据step显示订单当前状态图片
     *
     * @param current_step
     */
    public void setOrderCurrentStep(int current_step, ImageView iv_status) {
        // Steps 1 to 5 map to images _0 to _4 of the buyer or seller series; for example, step 3
        // with identity 1 shows order_step_buyer_2. Any other step hides the image.
        iv_status.setVisibility(View.VISIBLE);
        if (identity == 1) {
            switch (current_step) {
                case 1:
                    iv_status.setImageResource(R.drawable.order_step_buyer_0);
                    break;
                case 2:
                    iv_status.setImageResource(R.drawable.order_step_buyer_1);
                    break;
                case 3:
                    iv_status.setImageResource(R.drawable.order_step_buyer_2);
                    break;
                case 4:
                    iv_status.setImageResource(R.drawable.order_step_buyer_3);
                    break;
                case 5:
                    iv_status.setImageResource(R.drawable.order_step_buyer_4);
                    break;
                default:
                    iv_status.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (current_step) {
                case 1:
                    iv_status.setImageResource(R.drawable.order_step_seller_0);
                    break;
                case 2:
                    iv_status.setImageResource(R.drawable.order_step_seller_1);
                    break;
                case 3:
                    iv_status.setImageResource(R.drawable.order_step_seller_2);
                    break;
                case 4:
                    iv_status.setImageResource(R.drawable.order_step_seller_3);
                    break;
                case 5:
                    iv_status.setImageResource(R.drawable.order_step_seller_4);
                    break;
                default:
                    iv_status.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click with the NBS tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.view_order_transaction:
                // identity and payment_way are converted to strings by concatenation, because
                // getIntent2Me takes them as String.
                startActivity(TradingOrderTransactionStatusActivity.getIntent2Me(this, identity + "", payment_way + "", order_id));
                break;


            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK, or any request code other than 1215, also closes
        // the screen.
        if (resultCode == RESULT_OK && requestCode == 1215) {
            if (!data.getBooleanExtra("key_has_verified", false)) {
                finish();
            }
        } else {
            finish();
        }
    }
}
