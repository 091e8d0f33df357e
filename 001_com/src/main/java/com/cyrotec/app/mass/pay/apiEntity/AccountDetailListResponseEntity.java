/*
 * Holds a list of account detail records; result is null until it is set.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class AccountDetailListResponseEntity {
	@Nullable
	public List<AccountDetailsEntity> result;
}
