package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.location.entity.City;

public class CityExt extends City {
    /**
     * Starts false, and url starts null until assigned.
     */
    public boolean is_version = false;
    @Nullable
    public String url;
}
