/*
 * Shows the confirmation screen after a buyer's purchase request is created and offers two exits:
 * back to the supply list, or on to the order list. Both exits finish this screen, so pressing
 * back from the next page does not return here.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;

/**
 * 采购商生成求购单成功页面
 */
@PageName("采购商生成订单成功|采购商生成订单成功页面")
public class BuyerCreatePurchaseIntentionSuccessActivity extends YMTActivity implements View.OnClickListener {

    private Button btn_order_list;
    private Button btn_buy_again;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_create_purchase_intention_success);

        setTitleText(YMTApp.getApp().getMutableString(R.string.purchase_intention_create_success_act_title));

        btn_order_list = (Button) this.findViewById(R.id.btn_order_list);
        btn_buy_again = (Button) this.findViewById(R.id.btn_buy_again);

        btn_order_list.setOnClickListener(this);
        btn_buy_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running list screen to the top
            // instead of stacking a second copy, and finishing afterwards drops this confirmation
            // from the back stack.
            case R.id.btn_buy_again:
                // 继续购买 跳转到商品列表页面
                Intent intent = SupplyListWithCategoryViewActivityV5.getIntent2Me(this);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            // Opens the order list with the argument "1" exactly as passed here, then finishes for
            // the same back-stack reason.
            case R.id.btn_order_list:
                // 查看订单记录 跳转到订单列表页
                startActivity(TradingOrderListActivity.getIntent2Me(this, "1"));
                finish();
                break;
        }
    }

    /**
     * Builds a plain launch intent that carries no extras.
     */
    public static Intent getIntent2Me(Context context) {
        return new Intent(context, BuyerCreatePurchaseIntentionSuccessActivity.class);
    }
}
