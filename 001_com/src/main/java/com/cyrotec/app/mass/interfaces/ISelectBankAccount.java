/*
 * Callback that hands back the receiving bank account picked by the user.
 */
package com.cyrotec.app.mass.interfaces;

import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;

public interface ISelectBankAccount {
    public void onBankAccountSelected(MyReceivingBankAccountEntity passSelectedEntity);
}
