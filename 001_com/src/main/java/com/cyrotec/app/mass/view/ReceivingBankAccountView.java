package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**
 * 收款银行账户视图: one receiving bank account, in the account list or on its detail page.
 */
public class ReceivingBankAccountView extends LinearLayout {

    private TextView accountNameView;
    private TextView bankNameView;
    private TextView statusView;
    private TextView cardNoView;
    private TextView branchBankView;
    private TextView defaultFlagView;

    public ReceivingBankAccountView(Context context) {
        super(context);
        initView(context);
    }

    public ReceivingBankAccountView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_receiving_bank_accounts, this);
        accountNameView = (TextView) contentView.findViewById(R.id.tv_account_name);
        defaultFlagView = (TextView) contentView.findViewById(R.id.tv_default_tag);
        bankNameView = (TextView) contentView.findViewById(R.id.tv_bank_name);
        statusView = (TextView) contentView.findViewById(R.id.tv_status);
        cardNoView = (TextView) contentView.findViewById(R.id.tv_card_no);
        branchBankView = (TextView) contentView.findViewById(R.id.tv_branch_bank);
    }

    /**
     * List mode: the caller decides whether the default tag is updated and whether the account is
     * checked against the user's real name.
     */
    public void fillViewInList(MyReceivingBankAccountEntity entity, boolean isDefaultEnabled, boolean checkSelf) {
        bindEntity(entity, isDefaultEnabled, checkSelf);
    }

    /**
     * Detail mode always updates the default tag, never checks ownership, and shows the branch.
     */
    public void fillViewInDetail(MyReceivingBankAccountEntity entity) {
        bindEntity(entity, true, false);
        branchBankView.setVisibility(View.VISIBLE);
        branchBankView.setText(entity.getBranch_bank_name());
    }

    private void bindEntity(MyReceivingBankAccountEntity entity, boolean isDefaultEnabled, boolean checkSelf) {
        if (isDefaultEnabled) {
            defaultFlagView.setText(entity.isDefaultAccount() ? BaseYMTApp.getApp().getString(R.string.default_tag) : "");
        }
        accountNameView.setText(entity.getBank_account_name());
        String bankName = PaymentManager.getInstance().getBankNameById(entity.getBank_id());
        if (bankName != null) {
            bankNameView.setText(bankName);
        }
        if (checkSelf && entity.getBank_account_name() != null
                && !entity.getBank_account_name().equals(UserInfoManager.getInstance().getRealName())) {
            statusView.setText(BaseYMTApp.getApp().getString(R.string.not_self_account));
        } else {
            statusView.setText("");
        }
        cardNoView.setText(entity.getBank_account_no());
    }
}
