package com.cyrotec.app.mass.ad.apiEntity;

/**
 * The brand information the brand entry page starts from (AdvertApi.BrandEntryResponse.data).
 * Nothing reads its fields yet.
 */
public class BrandEntryResult {
}
