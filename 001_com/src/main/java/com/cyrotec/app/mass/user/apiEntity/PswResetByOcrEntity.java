/*
 * Holds a new password and a pay_no, both nullable strings.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class PswResetByOcrEntity {
    @Nullable
    public String password;
    @Nullable
    public String pay_no;
}
