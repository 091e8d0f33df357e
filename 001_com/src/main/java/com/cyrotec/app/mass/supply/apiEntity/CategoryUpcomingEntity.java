/*
 * Holder for a section with left and right labels, a target URL for the right side and a list of
 * UpcomingViewItem entries, all of them nullable.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.supply.viewItem.UpcomingViewItem;

import java.util.List;

public class CategoryUpcomingEntity {
    @Nullable
    public String left_name;

    @Nullable
    public String right_name;

    @Nullable
    public String right_target_url;

    @Nullable
    public List<UpcomingViewItem> product;
}
