package com.cyrotec.app.plugin.common.listener;

import com.cyrotec.app.plugin.common.entity.Product;

import java.util.List;

/**
 * Receives the products of a category.
 */
public interface ProductListener {
    void locationCallBack(List<Product> products);
}
