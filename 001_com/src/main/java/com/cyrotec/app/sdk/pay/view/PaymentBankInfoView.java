/*
 * Inflates a bank-details layout into this LinearLayout and fills it from a
 * YmtPaymentBankInfoEntity, choosing between two presentations by the bank name. If the name
 * contains "支付宝" (Alipay), the receiver and SN rows are hidden and the first two rows show the
 * receiver name and the account. Otherwise all rows are shown with branch, card number, receiver
 * and SN.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;

public class PaymentBankInfoView extends LinearLayout {
    private TextView accountText;//账号
    private TextView branchText;//网点
    private TextView snText;//sn号
    private TextView receiverText;//收款人

    private TextView branchLabel;//开户网点
    private TextView accountLabel;//银行卡

    private View rootView;

    private Context context;

    public PaymentBankInfoView(Context context) {
        super(context);
        this.context = context;
        initViews(context, null);
    }

    public PaymentBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the layout is attached to it and inflate returns the root, so
        // rootView is this view.
        rootView = mInflater.inflate(R.layout.view_yzf_payment_bankinfo, this);

        branchLabel = (TextView) rootView.findViewById(R.id.tv_bank_info_label_1);
        branchText = (TextView) rootView.findViewById(R.id.tv_bank_info_des_1);
        accountLabel = (TextView) rootView.findViewById(R.id.tv_bank_info_label_2);
        accountText = (TextView) rootView.findViewById(R.id.tv_bank_info_des_2);
        receiverText = (TextView) rootView.findViewById(R.id.tv_bank_info_des_5);
        snText = (TextView) rootView.findViewById(R.id.tv_bank_info_des_3);
    }

    public void fillView(YmtPaymentBankInfoEntity bankInfo) {
        // A null entity or bank name returns without touching the views, so earlier content stays
        // on screen.
        if (bankInfo == null || bankInfo.getBank_name() == null)
            return;

        // A substring match: any bank name containing this text takes the second presentation.
        if (!bankInfo.getBank_name().contains("支付宝")) {
            rootView.findViewById(R.id.wallet_view_bank_info_1).setVisibility(View.VISIBLE);
            receiverText.setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.wallet_view_bank_info_3).setVisibility(View.VISIBLE);
            snText.setVisibility(View.VISIBLE);

            branchLabel.setText("开户网点：");
            branchText.setText(bankInfo.getBank_branch());

            accountLabel.setText("银行卡号：");
            accountText.setText(bankInfo.getBank_account());


            receiverText.setText(bankInfo.getReceiver_name());

            snText.setText(bankInfo.getBank_sn());

        } else {

            rootView.findViewById(R.id.wallet_view_bank_info_1).setVisibility(View.GONE);
            receiverText.setVisibility(View.GONE);

            rootView.findViewById(R.id.wallet_view_bank_info_3).setVisibility(View.GONE);
            snText.setVisibility(View.GONE);

            branchLabel.setText("公司名称：");
            // Here the first row is relabelled and shows the receiver name instead of a branch.
            branchText.setText(bankInfo.getReceiver_name());

            accountLabel.setText("收款账号：");
            accountText.setText(bankInfo.getBank_account());

        }
    }
}
