/*
 * Request body carrying the payment number for an OCR auth result.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class OcrAuthResultRequestEntity {
    @Nullable
    public String pay_no;
}
