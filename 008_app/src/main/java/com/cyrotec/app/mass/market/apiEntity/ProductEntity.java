package com.cyrotec.app.mass.market.apiEntity;

import java.io.Serializable;

/**
 * A product to pick on the product selection page; hot ones are shown in red.
 */
public class ProductEntity implements Serializable {
    private long product_id;
    private String product_name;
    private boolean is_hot;

    public String getProduct_name() {
        return product_name;
    }

    public boolean getIs_hot() {
        return is_hot;
    }
}
