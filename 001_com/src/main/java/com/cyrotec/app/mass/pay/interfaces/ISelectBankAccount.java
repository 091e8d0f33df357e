/*
 * Callback for the moment a payee's receiving bank account is chosen.
 */
package com.cyrotec.app.mass.pay.interfaces;

import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;

public interface ISelectBankAccount {
    /**
     * 当收款人银行账号被选中
     */
    void onBankAccountSelected(MyReceivingBankAccountEntity bankAccountEntity);
}
