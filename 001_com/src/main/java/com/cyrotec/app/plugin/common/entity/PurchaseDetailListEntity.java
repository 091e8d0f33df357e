/*
 * Serializable detail row of a purchase: volume, location, requirement and frequency text, each
 * nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class PurchaseDetailListEntity implements Serializable {

    @Nullable
    public String volume;
    @Nullable
    public String location;
    @Nullable
    public String require;
    @Nullable
    public String freq;
}
