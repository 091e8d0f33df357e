package com.cyrotec.app.mass.ymt_main.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A product tag shown by QuotedItemAdapaer and handed to ProductCallBack.
 */
public class ProductEntity implements Serializable {
    public long productId;
    @Nullable
    public String productName;
}
