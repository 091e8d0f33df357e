package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.database.entity.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Local match of the typed text, made as soon as it is built: the products of the local table
 * whose name contains the text, names starting with it first. The server search that follows may
 * replace them.
 */
class QuickSearchActivity$4$1 {
    final QuickSearchActivity$4 owner;

    QuickSearchActivity$4$1(QuickSearchActivity$4 owner, String input) {
        this.owner = owner;
        List<Product> starting = new ArrayList<>();
        List<Product> containing = new ArrayList<>();
        for (Object item : owner.products) {
            Product product = (Product) item;
            String name = product.getName();
            if (name == null) {
                continue;
            }
            if (name.startsWith(input)) {
                starting.add(product);
            } else if (name.contains(input)) {
                containing.add(product);
            }
        }
        starting.addAll(containing);
        owner.activity.initSearchListData(starting, true);
    }
}
