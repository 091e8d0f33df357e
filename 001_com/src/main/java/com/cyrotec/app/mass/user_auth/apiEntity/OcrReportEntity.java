/*
 * Reports an OCR identify result for a payment number.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class OcrReportEntity {
    @Nullable
    public String pay_no;
    @Nullable
    public String identify_result;
}
