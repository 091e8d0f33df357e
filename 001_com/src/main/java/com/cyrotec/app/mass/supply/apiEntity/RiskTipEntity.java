/*
 * Holds an optional picture URL and target URL for a risk tip.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class RiskTipEntity {
    @Nullable
    public String pic_url;
    @Nullable
    public String target_url;
}
