package com.cyrotec.app.mass.ad.apiEntity;

/**
 * A banner of the advert product list (AdvertApi.PublishAdProductListResponse.banner).
 * Nothing reads its fields yet.
 */
public class AdBannerDataEntity {
}
