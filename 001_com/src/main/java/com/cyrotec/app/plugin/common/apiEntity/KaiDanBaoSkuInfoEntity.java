/*
 * Data holder grouping a title, one image with its pixel size, a list of SKU entries and one SPU
 * description.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.ArrayList;

public class KaiDanBaoSkuInfoEntity {

    public String title;

    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    //供应的sku信息
    public ArrayList<CommonRightEntity> skuList;

    //供应的spu信息
    public SpuDomain spuDomain;

    public int schema;
}
