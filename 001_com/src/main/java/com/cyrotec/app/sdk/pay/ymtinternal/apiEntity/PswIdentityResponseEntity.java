/*
 * Identity check response: an int result plus a captcha that may be null.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

public class PswIdentityResponseEntity {

    /**
     * captcha : 334639
     */

    public int result;
    @Nullable
    public String captcha;

}
