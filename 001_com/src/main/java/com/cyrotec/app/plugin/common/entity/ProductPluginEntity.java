/*
 * Extends Product with an isAddView flag, false by default, and inherits its name-only equality.
 */
package com.cyrotec.app.plugin.common.entity;

public class ProductPluginEntity extends Product {
    public boolean isAddView = false;
}
