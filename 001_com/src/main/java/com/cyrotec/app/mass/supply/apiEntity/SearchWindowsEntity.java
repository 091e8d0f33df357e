/*
 * Pairs a SupplyWindowEntity result with an int position and an optional style string.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.SupplyWindowEntity;

public class SearchWindowsEntity {
    public int position;
    public SupplyWindowEntity result;
    @Nullable
    public String style;
}
