/*
 * Single callback that reports the selected product and its list position.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.mass.ymt_main.entity.ProductEntity;

public interface ProductCallBack {
    void onProductSelected(ProductEntity product, int position);
}
