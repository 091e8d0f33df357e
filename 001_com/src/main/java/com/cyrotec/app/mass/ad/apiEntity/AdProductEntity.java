package com.cyrotec.app.mass.ad.apiEntity;

/**
 * A product that can be advertised (AdvertApi.PublishAdProductListResponse.ad_list).
 * Nothing reads its fields yet.
 */
public class AdProductEntity {
}
