/*
 * Serializable trader location details: nullable address, mobile and name strings plus an int
 * location id that is 0 when unset.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 联系商家信息中，商家地区信息
 */

public class TraderLoactionInfoEntity implements  Serializable {

    @Nullable
    public String address;

    @Nullable
    public String mobile;

    @Nullable
    public String name;

    public int location_id;
}
