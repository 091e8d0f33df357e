/*
 * Serializable product header with cover, id, title and default moq, plus its SkuItemEntity rows,
 * a list not marked nullable.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 供求sku选项
 */
public class SkuInfoEntity implements Serializable {
    @Nullable
    public String cover_image;//信息~均可能有
    public long supply_id; //商品ID
    @Nullable
    public String title;//商品标题
    public long moq;//默认最小起订量
    public List<SkuItemEntity> supplies_sku;//商品sku列表


}
