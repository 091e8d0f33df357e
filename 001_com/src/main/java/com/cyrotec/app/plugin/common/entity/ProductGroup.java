/*
 * Groups a list of Product items under a title; either may be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.List;

public class ProductGroup{
    @Nullable
    public String title;
    @Nullable
    public List<Product> products;
}
