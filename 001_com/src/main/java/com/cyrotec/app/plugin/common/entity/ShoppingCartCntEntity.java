/*
 * Wraps a single int, total_count, which is 0 until set.
 */
package com.cyrotec.app.plugin.common.entity;

public class ShoppingCartCntEntity {
    public int total_count; //购物车的商品数量
}
