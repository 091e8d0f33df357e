/*
 * Screen showing the price and fee breakdown of one bid. onCreate reads bid_id, purchase_id and
 * parent_type from the intent, picks the hint and button texts by parent_type, then requests the
 * bid detail. The callback fills the text views through onNetSucc, which attaches the confirm
 * button's click listener last. getIntent2Me builds the launching intent.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.OldVersionApi;
import com.cyrotec.app.mass.apiEntity.OldVersionBidEntity;

@PageName("旧版订单详情|旧版订单详情界面")
public class OldVersionBidDetailActivity extends YMTActivity implements View.OnClickListener {
    private String bid_id;
    private String purchase_id;
    /**
     * This is -1 when the extra is absent.
     */
    private int parent_type;
    private Button btn_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_version_bid_detail);
        setTitleText("订单详情");
        bid_id = getIntent().getStringExtra("bid_id");
        purchase_id = getIntent().getStringExtra("purchase_id");
        parent_type = getIntent().getIntExtra("parent_type", -1);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        // Only 4 selects the continue-bid texts. Every other value, including the default -1, gets
        // the confirm-create-order texts.
        if (parent_type == 4) {
            ((TextView) findViewById(R.id.tv_hint_bid_detail_hint)).setText(YMTApp.getApp().getMutableString(R.string.old_version_bid_detail_2));
            btn_confirm.setText(YMTApp.getApp().getMutableString(R.string.biddetail_continue_bid));
        } else {
            ((TextView) findViewById(R.id.tv_hint_bid_detail_hint)).setText(YMTApp.getApp().getMutableString(R.string.old_version_bid_detail_1));
            btn_confirm.setText(YMTApp.getApp().getMutableString(R.string.biddetail_confirm_create_order));
        }

        // The request starts after the static texts are set, so the labels are already in place
        // while the progress dialog shows.
        getNetData();
    }

    private void getNetData() {
        showProgressDialog();
        OldVersionApi.BidDetailRequest request = new OldVersionApi.BidDetailRequest(bid_id);
        API.fetch(request, new OldVersionBidDetailActivity$1(this));
    }

    /**
     * Package-private so the callback class in the same package can call it. Each entity field is
     * copied as-is into its text view.
     */
    final void onNetSucc(OldVersionBidEntity entity) {
        ((TextView) findViewById(R.id.tv_bid_price)).setText(entity.getPrice());
        ((TextView) findViewById(R.id.tv_trade_amount)).setText(entity.getTrade_amount());
        ((TextView) findViewById(R.id.tv_agent_fee)).setText(entity.getAgent_fee());
        ((TextView) findViewById(R.id.tv_transport_fee)).setText(entity.getTransport_fee());
        ((TextView) findViewById(R.id.tv_pack_fee)).setText(entity.getPack_fee());
        ((TextView) findViewById(R.id.tv_labor_fee)).setText(entity.getLabor_fee());
        ((TextView) findViewById(R.id.tv_general_cost)).setText(entity.getGeneral_cost());
        ((TextView) findViewById(R.id.tv_buy_location)).setText(entity.getBuy_location());
        ((TextView) findViewById(R.id.tv_supplier_name)).setText(entity.getSupplierName());

        // The listener is attached only after data arrives, so clicks on the confirm button before
        // loading completes have no listener.
        btn_confirm.setOnClickListener(this);
    }


    /**
     * Overload that passes parent_type -1, which gives the confirm-create-order texts.
     */
    public static Intent getIntent2Me(Context context, String bid_id, String purchase_id) {
        return getIntent2Me(context, bid_id, purchase_id, -1);
    }

    public static Intent getIntent2Me(Context context, String bid_id, String purchase_id, int parent_type) {
        Intent intent = new Intent(context, OldVersionBidDetailActivity.class);
        intent.putExtra("bid_id", bid_id);
        intent.putExtra("purchase_id", purchase_id);
        intent.putExtra("parent_type", parent_type);
        return intent;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The switch has only a default branch, so a click does nothing beyond the trace event.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
