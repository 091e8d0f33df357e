/*
 * Lets a buyer pick where to pay. The "payment_type" extra chooses a bank-account list fragment
 * (2) or a POS-store list fragment (1); any other value adds no fragment. "parent_page" picks the
 * bank title and is passed on to the bank fragment. The click and checkbox handlers only show
 * toasts or toggle a button.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.mass.fragment.PaymentInfoPosListFragment;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("选择付款方式|采购商选择付款方式页面")
public class BuyerConfirmPaymentSelectionActivity extends YMTActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btn_accept_buyer_order;

    /**
     * Keeps 1 whenever the parent_page extra is absent or not numeric, because the parse below
     * swallows the failure.
     */
    private int parentPage = PARENT_PAGE_TRADING_ORDER;//上一页面 1-交易订单(缺省) 2-我的首页

    public static final int PARENT_PAGE_TRADING_ORDER = 1;
    public static final int PARENT_PAGE_MY_HOME = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_confirm_payment_selection);

        String payment_type_str = getIntent().getStringExtra("payment_type");
        // Unlike parent_page, this parse has no fallback, so a missing or non-numeric payment_type
        // throws NumberFormatException here.
        int payment_type = Integer.parseInt(payment_type_str);

        String parents_page_str = getIntent().getStringExtra("parent_page");
        try {
            parentPage = Integer.parseInt(parents_page_str);
        } catch (Exception e) {
        }

        if (payment_type == 2) {
            // Only the trading-order parent gets the first title; 2 or any other value gets the
            // bank title.
            if (parentPage == PARENT_PAGE_TRADING_ORDER) {
                setTitleText("选择绿禾收款帐号");
            } else {
                setTitleText("绿禾收款银行");
            }
            PaymentInfoBankListFragment paymentInfoBankListFragment = new PaymentInfoBankListFragment();
            // The bank fragment gets parentPage, so it can act differently for each caller page.
            paymentInfoBankListFragment.setArguments(PaymentInfoBankListFragment.getBundle2Me(parentPage));
            this.getSupportFragmentManager().beginTransaction().add(R.id.payment_info_container, paymentInfoBankListFragment).commit();
        } else if (payment_type == 1) {
            setTitleText("选择绿禾POS机支付门店");
            // The POS list is added with no arguments, so parentPage has no effect on this branch.
            PaymentInfoPosListFragment paymentInfoPosListFragment = new PaymentInfoPosListFragment();
            this.getSupportFragmentManager().beginTransaction().add(R.id.payment_info_container, paymentInfoPosListFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * @param payment_type 付款方式。 1、pos机 2、银行
     * @param parent_page  上一页面 1-交易订单(缺省) 2-我的首页
     */
    public static Intent getIntent2Me(Context context, String payment_type, String parent_page) {
        Intent intent = new Intent();
        intent.setClass(context, BuyerConfirmPaymentSelectionActivity.class);
        intent.putExtra("payment_type", payment_type);
        intent.putExtra("parent_page", parent_page);
        return intent;
    }

    /**
     * 缺省: 银行付款方式, 上一页面为我的首页
     */
    public static Intent getIntent2Me(Context context) {
        // "2", "2" opens the bank list with the my-home parent, which gives the bank title rather
        // than the account-selection title.
        return BuyerConfirmPaymentSelectionActivity.getIntent2Me(context, "2", "2");
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Both cases only show a toast with the view's id name; nothing is selected or stored.
            case R.id.rl_buyer_selected_bank:
                ToastUtil.show("rl_buyer_selected_bank");
                break;
            case R.id.rl_buyer_selected_pos:
                ToastUtil.show("rl_buyer_selected_pos");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The accept button is enabled only while the box is checked, and each change also shows a
        // toast with the new state.
        btn_accept_buyer_order.setEnabled(isChecked);
        if (isChecked) {
            ToastUtil.show("cb_has_read_online_agreement true");
        } else {
            ToastUtil.show("cb_has_read_online_agreement false");
        }
    }
}
