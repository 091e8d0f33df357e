/*
 * A Product that adds a nullable text field and declares itself Serializable and Cloneable.
 */
package com.cyrotec.app.mass.search.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.Product;

import java.io.Serializable;

public class ProductSuggestEntity extends Product implements Serializable, Cloneable {

    @Nullable
    public String text;

}
