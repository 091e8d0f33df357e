/*
 * Serializable pair of a location id and a nullable name, with an explicit empty constructor.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LocationEntity implements Serializable {

    public long location_id;

    @Nullable
    public String location_name;

    public LocationEntity(){}
}
