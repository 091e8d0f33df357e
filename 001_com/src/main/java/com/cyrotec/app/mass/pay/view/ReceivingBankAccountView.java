/*
 * Row view for a receiving bank account. It inflates its layout into itself, caches six text views
 * and fills them from an account entity. The list and detail fill methods both go through
 * bindEntity, which sets the holder name, the bank name looked up by bank id in PaymentManager,
 * the card number, an optional default tag and a status line. The detail form also shows the
 * branch bank row.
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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.mass.pay.manager.PaymentManager;

/**
 * 收款银行账户视图
 */
public class ReceivingBankAccountView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;

    private Context context;

    private TextView accountNameView;
    private TextView bankNameView;
    private TextView statusView;
    private TextView cardNoView;
    private TextView branchBankView;
    private TextView defaultFlagView;

    public ReceivingBankAccountView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public ReceivingBankAccountView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
        initView(context, attrSet);
    }

    private void initView(Context context, AttributeSet attrSet) {
        if (PatchProxy.proxy(new Object[]{context, attrSet}, this, changeQuickRedirect, false, 3756, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_receiving_bank_accounts, this);

        accountNameView = (TextView) contentView.findViewById(R.id.tv_account_name);
        defaultFlagView = (TextView) contentView.findViewById(R.id.tv_default_tag);
        bankNameView = (TextView) contentView.findViewById(R.id.tv_bank_name);
        statusView = (TextView) contentView.findViewById(R.id.tv_status);
        cardNoView = (TextView) contentView.findViewById(R.id.tv_card_no);
        branchBankView = (TextView) contentView.findViewById(R.id.tv_branch_bank);
    }

    /**
     * isDefaultEnabled decides whether the default tag is written; checkSelf decides whether a
     * holder name differing from the user's real name is flagged.
     */
    public void fillViewInList(MyReceivingBankAccountEntity entity, boolean isDefaultEnabled, boolean checkSelf) {
        if (PatchProxy.proxy(new Object[]{entity, new Byte(isDefaultEnabled ? (byte) 1 : (byte) 0), new Byte(checkSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3757, new Class[]{MyReceivingBankAccountEntity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        bindEntity(entity, isDefaultEnabled, checkSelf);
    }

    /**
     * Always writes the default tag and never flags a non-self holder, then reveals the branch row
     * that list rows leave as laid out.
     */
    public void fillViewInDetail(MyReceivingBankAccountEntity myReceivingBankAccountInfo) {
        if (PatchProxy.proxy(new Object[]{myReceivingBankAccountInfo}, this, changeQuickRedirect, false, 3758, new Class[]{MyReceivingBankAccountEntity.class}, Void.TYPE).isSupported)
            return;
        bindEntity(myReceivingBankAccountInfo, true, false);
        branchBankView.setVisibility(View.VISIBLE);

        branchBankView.setText(myReceivingBankAccountInfo.getBranch_bank());
    }

    private void bindEntity(MyReceivingBankAccountEntity entity, boolean isDefaultEnabled, boolean checkSelf) {
        if (PatchProxy.proxy(new Object[]{entity, new Byte(isDefaultEnabled ? (byte) 1 : (byte) 0), new Byte(checkSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3759, new Class[]{MyReceivingBankAccountEntity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // When disabled, the tag keeps whatever text it already had; when enabled, a non-default
        // account gets "" so a reused row drops an old tag.
        if(isDefaultEnabled){
            defaultFlagView.setText(entity.isDefaultAccount()? BaseYMTApp.getApp().getString(R.string.default_tag):"");
        }
        accountNameView.setText(entity.getBank_account_name());
        // If the lookup gives null, the previous bank name text is kept.
        if (PaymentManager.getInstance().getBankName(entity.getBank_id()) != null) {
            bankNameView.setText(PaymentManager.getInstance().getBankName(entity.getBank_id()));
        }

        boolean shouldShowNotSelfAccount = false;
        // A null holder name is never flagged; otherwise, with checkSelf on, any name other than
        // the current user's real name is flagged.
        if (checkSelf && (entity.getBank_account_name()!=null &&
                !entity.getBank_account_name().equals(UserInfoManager.getInstance().getUserInfo().getRealName()))) {
            shouldShowNotSelfAccount = true;
        }

        // Status 3 takes precedence over the non-self flag: an invalid account held by someone
        // else shows only the invalid text.
        if (entity.getValid_status() == 3/*status: 无效*/) {
            statusView.setText(BaseYMTApp.getApp().getString(R.string.account_invalid));
        } else if (shouldShowNotSelfAccount) {
            statusView.setText(BaseYMTApp.getApp().getString(R.string.not_self_account));
        } else {
            // Cleared so a reused row does not keep an earlier status.
            statusView.setText("");
        }
        cardNoView.setText(entity.getBankcard_no());
    }
}
