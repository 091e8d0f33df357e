/*
 * Holder for a picture URL and a target URL, both nullable.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class ClaimTagEntity {
    @Nullable
    public String pic_url;
    @Nullable
    public String target_url;
}
