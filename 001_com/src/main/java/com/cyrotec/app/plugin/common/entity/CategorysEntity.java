/*
 * Groups a nullable title with a list of Product entries, with no behavior.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class CategorysEntity {
    @Nullable
    public String title;
    public List<Product> products;
}
