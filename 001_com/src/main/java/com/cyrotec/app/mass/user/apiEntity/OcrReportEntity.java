/*
 * Pairs a nullable auth_no with a nullable identify_result string.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class OcrReportEntity {
    @Nullable
    public String auth_no;
    @Nullable
    public String identify_result;
}
