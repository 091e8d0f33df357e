/*
 * A bank's name and id, exposed through getters named like those on the account entity.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class UniversalBankEntity {
    @Nullable
    public String name;
    public int id;

    @Nullable
    public String getBank_name() {
        return name;
    }

    public int getBank_id() {
        return id;
    }
}
