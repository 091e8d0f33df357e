/*
 * Holds an id, name, cover url and an end_time kept as a string.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class SpecialSaleEntity {
    public int id;
    @Nullable
    public String name;
    @Nullable
    public String url;//封面
    @Nullable
    public String end_time;
}
