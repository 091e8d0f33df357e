package com.cyrotec.app.sdk.pay.interfaces;

import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;

/**
 * Told which receiving bank account was picked on the add-account screen of the pay SDK.
 */
public interface ISelectBankAccount {
    /**
     * 当收款人银行账号被选中
     */
    void onBankAccountSelected(MyReceivingBankAccountEntity bankAccountEntity);
}
