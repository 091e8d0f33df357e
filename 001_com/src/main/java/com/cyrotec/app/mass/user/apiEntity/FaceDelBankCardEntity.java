/*
 * Carries a single nullable pay_no string; no other data is held.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class FaceDelBankCardEntity {

    @Nullable
    public String pay_no;
}
