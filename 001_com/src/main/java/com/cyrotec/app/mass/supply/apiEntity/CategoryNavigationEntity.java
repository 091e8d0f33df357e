/*
 * Holder for a navigation entry's name, icon and target URL, any of which may be null.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

public class CategoryNavigationEntity {
    @Nullable
    public String name;

    @Nullable
    public String icon;

    @Nullable
    public String target_url;
}
