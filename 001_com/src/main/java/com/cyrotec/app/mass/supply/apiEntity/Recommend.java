/*
 * Holds one recommended supply's id with an optional title and price text.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class Recommend {


    public long supply_id;
    @Nullable
    public String title;
    @Nullable
    public String price;
}
