package com.cyrotec.app.mass.pay.interfaces;

import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.util.JsonHelper;

/**
 * Implemented by whoever must react when a receiving account is picked.
 */
public interface ISelectBankAccount {
    /**
     * 当收款人银行账号被选中
     */
    void onBankAccountSelected(MyReceivingBankAccountEntity bankAccountEntity);

    /**
     * The same pick made on the sdk pay page, whose account entity holds the same fields.
     */
    default void onBankAccountSelected(com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity bankAccountEntity) {
        onBankAccountSelected(JsonHelper.fromJson(JsonHelper.toJson(bankAccountEntity), MyReceivingBankAccountEntity.class));
    }
}
