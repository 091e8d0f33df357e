package com.cyrotec.app.mass.ad.apiEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cards of the mall list (MallApi.MallListResponse.cards), each list holding this package's
 * view items; MallListDataStore joins them into one sorted list.
 */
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
