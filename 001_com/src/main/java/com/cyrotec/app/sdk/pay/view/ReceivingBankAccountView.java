/*
 * An item view for a receiving bank account, used both in a list and as a detail view. It inflates
 * a layout, then bindAccount fills the name, default tag, bank name, card number and status from
 * the entity. The bank name comes from PaymentManager by bank id. The status shows either an
 * invalid-account text or a name-mismatch text against the verified real name, or stays empty. The
 * detail variant always uses the default tag, skips the name check and also shows the branch.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.PaymentManager;

/**
 * 收款银行帐号item view
 */

public class ReceivingBankAccountView extends LinearLayout {
    private View rootView;

    private Context context;

    private TextView nameText;
    private TextView defaultTag;
    private TextView bankNameText;
    private TextView cardNoText;
    private TextView statusText;
    private TextView branchText;

    public ReceivingBankAccountView(Context context) {
        super(context);
        this.context = context;
        initViews(context, null);
    }

    public ReceivingBankAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = mInflater.inflate(R.layout.wallet_item_bank_list, this);


        nameText = (TextView) rootView.findViewById(R.id.tv_bank_name);
        defaultTag = (TextView) rootView.findViewById(R.id.wallte_tv_default_flag);
        bankNameText = (TextView) rootView.findViewById(R.id.tv_bank_other);
        statusText = (TextView) rootView.findViewById(R.id.tv_bank_status);
        cardNoText = (TextView) rootView.findViewById(R.id.tv_bank_no);
        branchText = (TextView) rootView.findViewById(R.id.tv_bank_branch);
    }

    /**
     * Fields are set only where a branch applies. When showDefaultTag is false the tag keeps its
     * earlier text, and a null bank-name lookup keeps the earlier bank name.
     */
    private void bindAccount(MyReceivingBankAccountEntity accountEntity,
                             boolean showDefaultTag, boolean checkName) {
        if (showDefaultTag) {
            defaultTag.setText(accountEntity.isDefaultAccount() ?
                    getResources().getString(R.string.wallet_null_zhifubao_guide_1) : "");
        }
        nameText.setText(accountEntity.getBank_account_name());
        if (PaymentManager.getInstance().getBankName(accountEntity.getBank_id()) != null) {
            bankNameText.setText(PaymentManager.getInstance().getBankName(accountEntity.getBank_id()));
        }
        // True only with checkName on, a non-null account name, and a name that differs from the
        // verified real name. Short-circuiting means getIdentityVerify is called only when the
        // first two hold, and it must then be non-null.
        boolean nameNotMatch = checkName && accountEntity.getBank_account_name() != null &&
                !accountEntity.getBank_account_name().equals(UserInfoManager.getInstance().getIdentityVerify().getRealName());
        // Status 3 wins over a name mismatch; with neither, the status text is cleared.
        if (accountEntity.getValid_status() == 3) {
            statusText.setText(getResources().getString(R.string.wallet_null_zhifubao_guide_4));
        } else if (nameNotMatch) {
            statusText.setText(getResources().getString(R.string.wallet_null_zhifubao_guide_9));
        } else {
            statusText.setText("");
        }
        cardNoText.setText(accountEntity.getBankcard_no());
    }

    /**
     * 区别于fillViewInList, 额外显示开户支行
     */
    public void fillViewInDetail(MyReceivingBankAccountEntity accountEntity) {
        // The default tag is shown and the name check is skipped in the detail view.
        this.bindAccount(accountEntity, true, false);
        // The branch row is made visible only here; fillViewInList never hides it.
        branchText.setVisibility(VISIBLE);
        branchText.setText(accountEntity.getBranch_bank());
    }

    /**
     * 银行帐户列表内item展示
     */
    public void fillViewInList(MyReceivingBankAccountEntity accountEntity,
                               boolean hasDefaultTag, boolean hasValidTag) {
        this.bindAccount(accountEntity, hasDefaultTag, hasValidTag);
    }
}
