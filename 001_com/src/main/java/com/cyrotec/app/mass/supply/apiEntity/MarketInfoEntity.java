/*
 * Holder for a title, two string arrays of tags and assay lines, and a button's text and URL, all
 * nullable.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class MarketInfoEntity {

    @Nullable
    public String title;
    @Nullable
    public String[] tags;
    @Nullable
    public String[] assay;
    @Nullable
    public String button_text;
    @Nullable
    public String button_url;


}
