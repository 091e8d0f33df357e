/*
 * Shows a payee's account details for a payment, filled from a YmtPaymentBankInfoEntity. initView
 * inflates the layout and caches the value fields. fillView then picks one of two layouts based on
 * the bank name. Non-bank accounts show a company name and account number. Bank accounts
 * additionally show the receiver name and bank number rows.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;

//银行支付对方账号组件
public class PaymentBankInfoView extends LinearLayout {
    private TextView tv_bank_branch_name_title;
    private TextView tv_bank_branch_name;
    private TextView tv_bank_card_no_title;
    private TextView tv_bank_card_no;
    private TextView tv_bank_receiver;
    private TextView tv_bank_no;
    private View view_payment_bank;
    private Context context;

    public PaymentBankInfoView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public PaymentBankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, so the returned
        // view is this container and later lookups search its children.
        view_payment_bank = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_payment_bank, this);
        tv_bank_branch_name_title = (TextView) view_payment_bank.findViewById(R.id.tv_bank_branch_name_title);
        tv_bank_branch_name = (TextView) view_payment_bank.findViewById(R.id.tv_bank_branch_name);
        tv_bank_card_no_title = (TextView) view_payment_bank.findViewById(R.id.tv_bank_card_no_title);
        tv_bank_card_no = (TextView) view_payment_bank.findViewById(R.id.tv_bank_card_no);
        tv_bank_receiver = (TextView) view_payment_bank.findViewById(R.id.tv_bank_receiver);
        tv_bank_no = (TextView) view_payment_bank.findViewById(R.id.tv_bank_no);
    }

    public void fillView(YmtPaymentBankInfoEntity bankInfoEntity) {
        // A null entity or bank name leaves whatever was shown before untouched.
        if (bankInfoEntity != null && bankInfoEntity.getBank_name() != null) {
            // For a bank name containing the matched text, the receiver and bank-number rows are
            // hidden. The branch row is relabelled to a company name showing the receiver name.
            if (bankInfoEntity.getBank_name().contains("支付宝")) {
                // The title views are not cached, so they are looked up on each fill.
                view_payment_bank.findViewById(R.id.tv_bank_receiver_title).setVisibility(View.GONE);
                tv_bank_receiver.setVisibility(View.GONE);
                view_payment_bank.findViewById(R.id.tv_bank_no_title).setVisibility(View.GONE);
                tv_bank_no.setVisibility(View.GONE);
                tv_bank_branch_name_title.setText("公司名称：");
                tv_bank_branch_name.setText(bankInfoEntity.getReceiver_name());
                tv_bank_card_no_title.setText("收款账号：");
                tv_bank_card_no.setText(bankInfoEntity.getBank_account());
            } else {
                // Visibility is set back explicitly because the same view may be refilled after an
                // earlier fill hid these rows.
                view_payment_bank.findViewById(R.id.tv_bank_receiver_title).setVisibility(View.VISIBLE);
                tv_bank_receiver.setVisibility(View.VISIBLE);
                view_payment_bank.findViewById(R.id.tv_bank_no_title).setVisibility(View.VISIBLE);
                tv_bank_no.setVisibility(View.VISIBLE);
                tv_bank_branch_name_title.setText("开户网点：");
                tv_bank_branch_name.setText(bankInfoEntity.getBank_branch());
                tv_bank_card_no_title.setText("银行卡号：");
                tv_bank_card_no.setText(bankInfoEntity.getBank_account());
                tv_bank_receiver.setText(bankInfoEntity.getReceiver_name());
                tv_bank_no.setText(bankInfoEntity.getBank_sn());
            }
        }
    }
}
