/*
 * Holds a special sale's name, link, preformatted end time and numeric id.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import androidx.annotation.Nullable;

public class SpecialSaleEntity {
    @Nullable
    public String name;
    @Nullable
    public String url;
    @Nullable
    public String end_time;//格式化过的时间
    public int id;//专场ID
}
