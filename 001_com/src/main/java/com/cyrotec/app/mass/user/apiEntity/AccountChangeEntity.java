/*
 * Carries an account change: old mobile, pay_no and the new customer id.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class AccountChangeEntity {

    @Nullable
    public String old_mobile;
    @Nullable
    public String pay_no;
    public long new_customer_id;
}
