package com.cyrotec.app.plugin.common.entity;

/**
 * 加入购物车的一项：所选 SKU、所属商品及数量。
 */
public class AddCardEntity {
    public long sku_id;
    public long spu_id;
    public long count;
}
