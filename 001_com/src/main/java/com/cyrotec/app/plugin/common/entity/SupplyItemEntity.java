/*
 * Serializable supply summary: id, name, image, address, a long price with an int price_unit, and
 * a target link.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SupplyItemEntity implements Serializable {
    public long supply_id;  //供求id
    @Nullable
    public String supply_name;
    @Nullable
    public String supply_img;
    @Nullable
    public String supply_address;
    public long price;
    public int price_unit;
    @Nullable
    public String target_url;

}
