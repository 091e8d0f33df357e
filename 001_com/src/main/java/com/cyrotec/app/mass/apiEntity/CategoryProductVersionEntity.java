package com.cyrotec.app.mass.apiEntity;

/**
 * The versions of the bundled category/product database, as the raw version file holds them.
 */
public class CategoryProductVersionEntity {
    public String category_version;
    public String product_version;
    public String class_version;
}
