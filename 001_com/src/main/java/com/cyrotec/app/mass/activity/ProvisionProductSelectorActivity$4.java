/*
 * Deferred task that ends single-select mode after a product was picked through search. It wraps
 * that one product in a new list, returns it with RESULT_CODE_SELECTED and finishes the activity.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;

import com.cyrotec.app.mass.database.entity.Product;

import java.util.ArrayList;

class ProvisionProductSelectorActivity$4 implements Runnable {
	ProvisionProductSelectorActivity$4(ProvisionProductSelectorActivity ppf_selector, Product data) {
        this.activity = ppf_selector;
        this.product = data;
    }

    final ProvisionProductSelectorActivity activity;
    final Product product;

    @Override
    public void run() {
        Intent intent = new Intent();
        // A one-element list rather than a bare Product, so RESULT_DATA_PRODUCTS holds a list on
        // every path that sets it.
        ArrayList list = new ArrayList();
        list.add(product);
        intent.putExtra(ProvisionProductSelectorActivity.RESULT_DATA_PRODUCTS, list);
        activity.setResult(ProvisionProductSelectorActivity.RESULT_CODE_SELECTED, intent);
        activity.finish();
    }


}
