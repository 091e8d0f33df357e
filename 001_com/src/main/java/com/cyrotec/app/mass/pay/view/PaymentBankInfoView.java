/*
 * Shows the bank details used for a payment. The layout is inflated into this view and its text
 * views cached once, then fillView fills them from an entity. One of two label sets is chosen from
 * the bank name, and each branch sets row visibility explicitly, so a reused view keeps no rows
 * hidden or shown from an earlier fill.
 */
package com.cyrotec.app.mass.pay.view;

import com.cyrotec.app.mass.pay.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;

/**
 * 支付所用银行卡
 */
public class PaymentBankInfoView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;

    private Context context;

    private TextView titleLabel;

    private TextView titleValue;

    private TextView accountLabel;

    private TextView accountValue;

    private TextView receiverView;

    private TextView bankSnView;


    public PaymentBankInfoView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public PaymentBankInfoView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
        initView(context, attrSet);
    }

    private void initView(Context context, AttributeSet attrSet) {
        if (PatchProxy.proxy(new Object[]{context, attrSet}, this, changeQuickRedirect, false, 3754, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout, and the returned view is this view
        // itself, so later lookups search its children.
        contentView = inflater.inflate(R.layout.view_payment_bank_info, this);
        titleLabel = (TextView) contentView.findViewById(R.id.tv_bank_title_label);
        titleValue = (TextView) contentView.findViewById(R.id.tv_bank_title_value);
        accountLabel = (TextView) contentView.findViewById(R.id.tv_bank_account_label);
        accountValue = (TextView) contentView.findViewById(R.id.tv_bank_account_value);
        receiverView = (TextView) contentView.findViewById(R.id.tv_bank_receiver);
        bankSnView = (TextView) contentView.findViewById(R.id.tv_bank_sn);
    }

    public void fillView(YmtPaymentBankInfoEntity info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 3755, new Class[]{YmtPaymentBankInfoEntity.class}, Void.TYPE).isSupported)
            return;
        // A null entity or bank name returns early and leaves the previous contents shown.
        if (info == null || info.getBank_name() == null) {
            return;
        }
        // Names containing the fixed marker string get the company-account form: the receiver and
        // serial rows and their labels are hidden, and the title row shows the receiver name under
        // a company-name label.
        if (info.getBank_name().contains("支付宝")) {
            contentView.findViewById(R.id.tv_bank_receiver_label).setVisibility(View.GONE);
            receiverView.setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_bank_sn_label).setVisibility(View.GONE);
            bankSnView.setVisibility(View.GONE);
            titleLabel.setText("公司名称：");
            titleValue.setText(info.getReceiver_name());
            accountLabel.setText("收款账号：");
            accountValue.setText(info.getBank_account());
        } else {
            // Restores all four views to visible, since an earlier fill with the other form may
            // have hidden them; the title row shows the branch and the account row the card
            // number.
            contentView.findViewById(R.id.tv_bank_receiver_label).setVisibility(View.VISIBLE);
            receiverView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_bank_sn_label).setVisibility(View.VISIBLE);
            bankSnView.setVisibility(View.VISIBLE);
            titleLabel.setText("开户网点：");
            titleValue.setText(info.getBank_branch());
            accountLabel.setText("银行卡号：");
            accountValue.setText(info.getBank_account());
            receiverView.setText(info.getReceiver_name());
            bankSnView.setText(info.getBank_sn());
        }
    }
}
