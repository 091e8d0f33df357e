/*
 * Holds a sale's end time, name, id and link.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

public class SpecialSaleEntity {

    @Nullable
    public String end_time;
    @Nullable
    public String name;
    public int id;
    @Nullable
    public String url;

}
