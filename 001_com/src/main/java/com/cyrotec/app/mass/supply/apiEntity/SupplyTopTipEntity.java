/*
 * A serializable tip whose left and right texts start as empty strings rather than null, with an
 * optional direct_url.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SupplyTopTipEntity implements Serializable {
    public String text = "";
    public String text_right = "";
    @Nullable
    public String direct_url;
}
