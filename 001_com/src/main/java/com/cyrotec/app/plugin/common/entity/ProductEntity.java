/*
 * Pairs a product id with an optional, nullable product name.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ProductEntity implements Serializable {
    @Nullable
    public String product_name;
    public long product_id;
}
