/*
 * Holder for a sample record: its id, supply name, an integer status with a text form, and a
 * description.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class MySampleEntity {
    public long sample_id;

    @Nullable
    public String supply_name;

    public int status;

    @Nullable
    public String desc;

    @Nullable
    public String status_str;
}
