/*
 * Request with a single nullable auth_no, null until assigned.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class OcrAuthResultRequestEntity {
    @Nullable
    public String auth_no;
}
