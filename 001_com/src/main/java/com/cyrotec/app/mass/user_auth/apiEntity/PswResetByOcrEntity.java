/*
 * Carries a payment number and a new password for a reset after OCR.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class PswResetByOcrEntity {
    @Nullable
    public String pay_no;
    @Nullable
    public String password;
}
