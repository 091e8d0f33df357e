/*
 * Shows the details of one order in the older order screen. The order id arrives in the launching
 * Intent, and every onResume sends a fresh detail request. completedResponse then fills the
 * picture grid and the order, buyer and supplier sections from the returned entity. Only the
 * response to the request currently stored in req is used. A failed call, a non-zero status or a
 * missing result shows a toast and closes the screen. Two phone actions are offered: tapping the
 * buyer phone dials the buyer, and the contact button dials the number from ClientConfigManager.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.OrderDetailsImgListAdapter;
import com.cyrotec.app.mass.api.OldVersionApi;
import com.cyrotec.app.mass.apiEntity.OldVersionOrderDetailEntity;
import com.cyrotec.app.mass.apiEntity.PicUrl;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;

/**
 * 旧版界面：在新版发布之前的我的订单界面
 */
@PageName(value = "旧版的我的订单|旧版我的订单界面")
public class OldVersionMyOrderDetailsActivity extends YMTFragmentActivity implements View.OnClickListener, IAPICallback {

    private TextView tv_order_id;
    private TextView tv_order_status;
    private TextView tv_order_time;
    private TextView tv_product_name;
    private TextView tv_breed_name;
    private TextView tv_price;
    private TextView tv_buyed_num;
    private TextView tv_properties;
    private TextView tv_buy_addr;
    private TextView tv_buyer_name;
    private TextView tv_buyer_phone;
    private ImageView iv_buyer_type;
    private ImageView iv_buyer_credit;
    private TextView tv_buyer_addr;
    private TextView tv_trader_info;
    private TextView tv_supplier_name;
    private TextView tv_supplier_phone;

    private TextView tv_supplier_addr;
    private ImageView iv_supplier_type;
    private ImageView iv_supplier_credit;
    private LinearLayout ll_seller_credit;
    private LinearLayout ll_buyer_credit;
    private TextView tv_order_history;
    private LinearLayout ll_order_history;
    private RelativeLayout rl_bank_info;
    /**
     * Last decoded detail response; its result is the entity the layouts are filled from.
     */
    private OldVersionApi.OrderDetailResponse rsp;
    /**
     * Result entity of the last successful load, kept after the views are filled.
     */
    private OldVersionOrderDetailEntity ode;
    /**
     * The most recent request. completedResponse compares against it by reference, so each new
     * getData call makes the response to any earlier, still pending request be dropped.
     */
    private OldVersionApi.OrderDetailRequest req;

    private TextView tv_order_time_title;

    private ImageView iv_order_process;
    private GridView gr_pics;

    private Button btn_contact_ymt_service;
    private int ORDER_STATUS;
    private int black, orange, green;
    private String id;
    private String supply_id;

    /**
     * Intent extra key shared by getIntent2Me, which writes the order id, and onCreate, which
     * reads it back into id.
     */
    private static String order_id = "order_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_version_my_order_detail);
        // If the activity was started without this extra, id is null and the request in getData is
        // still built with it.
        id = getIntent().getStringExtra(order_id);
        // Views must be bound before any response can arrive, because completedResponse writes to
        // them; the first request is only sent later, in onResume.
        initView();
        black = getResources().getColor(R.color.signed_text_color);
        orange = getResources().getColor(R.color.text_light_orange);
        green = getResources().getColor(R.color.title_bg_color);
    }


    /**
     * Builds a new request for the current id, replaces req with it and passes it to API.fetch
     * with this activity as the callback. It then shows the progress dialog that completedResponse
     * dismisses.
     */
    public void getData() {
        req = new OldVersionApi.OrderDetailRequest(id);
        API.fetch(req, this);
        showProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, not only on first start, so the views are
        // refilled each time the screen is shown.
        getData();
    }

    private void initView() {

        setTitleText(YMTApp.getApp().getMutableString(R.string.order_detail));

        gr_pics = (GridView) findViewById(R.id.gr_pics);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_breed_name = (TextView) findViewById(R.id.tv_breed_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_buyed_num = (TextView) findViewById(R.id.tv_buyed_num);
        tv_properties = (TextView) findViewById(R.id.tv_properties);
        tv_buy_addr = (TextView) findViewById(R.id.tv_buy_addr);
        tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
        tv_buyer_phone = (TextView) findViewById(R.id.tv_buyer_phone);
        iv_buyer_type = (ImageView) findViewById(R.id.iv_buyer_type);
        iv_buyer_credit = (ImageView) findViewById(R.id.iv_buyer_credit);
        tv_buyer_addr = (TextView) findViewById(R.id.tv_buyer_addr);
        tv_trader_info = (TextView) findViewById(R.id.tv_trader_info);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);
        tv_supplier_phone = (TextView) findViewById(R.id.tv_supplier_phone);
        tv_supplier_addr = (TextView) findViewById(R.id.tv_supplier_addr);
        iv_supplier_type = (ImageView) findViewById(R.id.iv_supplier_type);
        iv_supplier_credit = (ImageView) findViewById(R.id.iv_supplier_credit);
        ll_seller_credit = (LinearLayout) findViewById(R.id.ll_seller_credit);
        ll_buyer_credit = (LinearLayout) findViewById(R.id.ll_buyer_credit);
        tv_order_history = (TextView) findViewById(R.id.tv_order_history);
        ll_order_history = (LinearLayout) findViewById(R.id.ll_order_history);

        tv_order_time_title = (TextView) findViewById(R.id.tv_order_time_title);

        iv_order_process = (ImageView) findViewById(R.id.iv_order_process);

        btn_contact_ymt_service = (Button) findViewById(R.id.btn_contact_ymt_service);
        // Only this button is routed through onClick; the buyer phone gets its own listener in
        // fillBuyerInfo.
        btn_contact_ymt_service.setOnClickListener(this);


        ((TextView) findViewById(R.id.tv_hint_order_detail_hint)).setText(YMTApp.getApp().getMutableString(R.string.old_version_order_detail));

    }

    /**
     * Builds the launch Intent so the order id is stored under the same extra key that onCreate
     * reads. For example, getIntent2Me(ctx, "123") gives an Intent whose order_id extra is "123".
     */
    public static Intent getIntent2Me(Context context, String order_id) {
        Intent it = new Intent();
        it.putExtra(OldVersionMyOrderDetailsActivity.order_id, order_id);
        it.setClass(context, OldVersionMyOrderDetailsActivity.class);
        return it;
    }

    @Override
    public void completedResponse(IAPIRequest req, DataResponse response) {
        // A response to an earlier request is ignored; only the latest request is handled.
        if (req != this.req) {
            return;
        }
        // Dismissed before the success check, so the dialog closes on both the success and the
        // failure paths.
        dismissProgressDialog();
        // A failed response is treated as a load failure and closes the page.
        if (req == this.req && response.success) {
            rsp = (OldVersionApi.OrderDetailResponse) response.responseData;
            // A successful call alone is not enough: status must be 0 and the result non-null,
            // otherwise the page closes just as for a failed call.
            if (rsp.status == 0 && rsp.getResult() != null) {
                ode = rsp.getResult();
                // The grid is filled before the text sections; both read the same result entity.
                fillImg(rsp.getResult());
                fillLayout(rsp.getResult());
            } else {
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
                finish();
            }
        } else {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_detail_fail));
            finish();
        }
    }

    /**
     * The parameter shadows the rsp field and holds the result entity, not the response. Each load
     * builds a fresh adapter from the picture list, replacing the grid's previous adapter.
     */
    private void fillImg(OldVersionOrderDetailEntity rsp) {
        if (rsp != null) {
            List<PicUrl> img_url = rsp.getImg_url();
            OrderDetailsImgListAdapter orderDetailsImgListAdapter = new OrderDetailsImgListAdapter(this, img_url);
            gr_pics.setAdapter(orderDetailsImgListAdapter);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A missing field keeps whatever text its view already had, from the layout or from an earlier
     * load, because its setText is skipped rather than cleared.
     */
    private void fillLayout(final OldVersionOrderDetailEntity rsp) {
        tv_order_id.setText(rsp.getOrder_id());
        if (rsp.getProduct_info() != null && rsp.getProduct_info().product_name != null) {
            tv_product_name.setText(rsp.getProduct_info().product_name);
        }

        if (rsp.getBreed_info() != null && rsp.getBreed_info().getName() != null) {
            tv_breed_name.setText(rsp.getBreed_info().getName());
        }
        supply_id = rsp.getSupply_id();
        ORDER_STATUS = rsp.getOrder_status();
        tv_order_time.setText(rsp.getOrder_created_time());
        // Only the empty string is skipped here; a null price still reaches setText.
        if (!"".equals(rsp.getPrice_all())) {
            tv_price.setText(rsp.getPrice_all());
        }

        if (!"".equals(rsp.getSupply_qty_all())) {
            tv_buyed_num.setText(rsp.getSupply_qty_all());
        }
        tv_properties.setText(rsp.getSpecification());

        // The history section is shown only for a non-empty list; a null list or one of size 0
        // sets it to GONE.
        if (rsp.getOrder_history() != null && rsp.getOrder_history().size() > 0) {
            ll_order_history.setVisibility(View.VISIBLE);
            tv_order_history.setText(rsp.getFormatOrder_history());
        } else {
            ll_order_history.setVisibility(View.GONE);
        }

        fillBuyerInfo(rsp);
        fillSupplierInfo(rsp);
    }

    /**
     * Does nothing if there is no supplier. The supplier phone is set whenever it is non-null,
     * even when empty, and unlike the buyer phone it gets no click action.
     */
    private void fillSupplierInfo(OldVersionOrderDetailEntity rsp) {
        if (rsp.getSupplier() != null) {
            if (!TextUtils.isEmpty(rsp.getSupplier().getName())) {
                tv_supplier_name.setText(rsp.getSupplier().getName());
            }
            if (rsp.getSupplier().getPhone() != null) {
                tv_supplier_phone.setText(rsp.getSupplier().getPhone());
            }
            if (rsp.getSupplier().getAddr() != null && !"".equals(rsp.getSupplier().getAddr())) {
                tv_supplier_addr.setText(rsp.getSupplier().getAddr());
                tv_supplier_addr.setVisibility(View.VISIBLE);
            } else {
                tv_supplier_addr.setVisibility(View.GONE);
            }
            // A credit level of 0 hides the credit row; any other value, including a negative one,
            // shows it.
            if (rsp.getSupplier().getCredit_level() == 0) {
                ll_seller_credit.setVisibility(View.GONE);
            } else {
                ll_seller_credit.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fillBuyerInfo(final OldVersionOrderDetailEntity rsp) {
        if (rsp.getBuyer() != null) {
            if (!TextUtils.isEmpty(rsp.getBuyer().getName())) {
                // The name is shown with two spaces appended after it.
                tv_buyer_name.setText(rsp.getBuyer().getName() + "  ");
            }
            if (rsp.getBuyer().getPhone() != null && !"".equals(rsp.getBuyer().getPhone())) {
                tv_buyer_phone.setText(rsp.getBuyer().getPhone());
                // The listener is attached only when the phone is non-empty, and it reads the
                // phone from the captured entity at click time. Views are not reset between loads,
                // so a listener from an earlier load stays in place if a later load has no buyer
                // phone.
                tv_buyer_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        CallPhoneUtil.dialPhone(OldVersionMyOrderDetailsActivity.this, rsp.getBuyer().getPhone());
                    }
                });
            }
            if (rsp.getBuyer().getCredit_level() == 0) {
                ll_buyer_credit.setVisibility(View.GONE);
            } else {
                ll_buyer_credit.setVisibility(View.VISIBLE);
            }
            if (rsp.getBuyer().getAddr() != null && !"".equals(rsp.getBuyer().getAddr())) {
                tv_buyer_addr.setText(rsp.getBuyer().getAddr());
                tv_buyer_addr.setVisibility(View.VISIBLE);
            } else {
                tv_buyer_addr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void receivedResponse(IAPIRequest req, DataResponse response) {

    }

    @Override
    public void onClick(View v) {
        // Each click is first passed to NBSEventTrace and then dispatched by view id. Any id other
        // than the contact button does nothing.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_contact_ymt_service:
                CallPhoneUtil.dialPhone(OldVersionMyOrderDetailsActivity.this, ClientConfigManager.getYMT_TEL());
                break;
        }
    }


}
