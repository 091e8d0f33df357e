/*
 * Gson container for one mall page's cards: each list holds one card type, desc is a single card,
 * and the broadcast list is read from either "broadcast" or "brocadcast".
 */
package com.cyrotec.app.mass.mall.apiEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallCardsEntity {

    @SerializedName(value = "broadcast", alternate = {"brocadcast"})
    public List<MallBroadcastEntity> broadcast;// 广播轮播图
    public List<MallBannerEntity> banner;// 轮播图
    public List<MallSpuEntity> spu;
    public List<MallSkuEntity> sku;
    public List<MallSuggestSpuEntity> suggest_spu;
    public List<MallProductSpuEntity> product_spu;
    public List<MallMarketSuggestSpuEntity> suggest_product;
    public MallDescEntity desc;

}
