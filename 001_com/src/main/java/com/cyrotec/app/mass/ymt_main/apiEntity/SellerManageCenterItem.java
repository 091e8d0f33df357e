/*
 * Describes one manage-center item as four optional strings: left text, right text, an icon and a
 * target URL.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

public class SellerManageCenterItem {
    @Nullable
    public String left_text;
    @Nullable
    public String target_url;
    @Nullable
    public String  icon;
    @Nullable
    public String  right_text;
}
