/*
 * Callback that receives the product a user has selected.
 */
package com.cyrotec.app.mass.listener;

import com.cyrotec.app.mass.database.entity.Product;

public interface ProductOnClickListener {
    void getSelectProduct(Product product);
}
