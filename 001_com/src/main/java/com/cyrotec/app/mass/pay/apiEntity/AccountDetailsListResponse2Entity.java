/*
 * Has the same single nullable result list of account detail records as
 * AccountDetailListResponseEntity.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class AccountDetailsListResponse2Entity {

    @Nullable
    public List<AccountDetailsEntity> result;
}
