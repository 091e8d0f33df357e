/*
 * Holds one scrolling supply item with its title, price as text and an id.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class ScrollSupplyInfoViewItem {
    @Nullable
    public String title;
    @Nullable
    public String price;
    public long id;
}
