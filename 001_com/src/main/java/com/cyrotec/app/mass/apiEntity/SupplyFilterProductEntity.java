package com.cyrotec.app.mass.apiEntity;

import java.util.List;

public class SupplyFilterProductEntity {
    private int category_id;
    private List<Integer> product_ids;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public List<Integer> getProduct_ids() {
        return product_ids;
    }

    public void setProduct_ids(List<Integer> product_ids) {
        this.product_ids = product_ids;
    }
}
