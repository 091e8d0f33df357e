package com.cyrotec.app.mass.supply.apiEntity;

/**
 * A product property with its options (ProductApi.ProductInfoResponse.properties). Nothing reads
 * its fields yet.
 */
public class PropertyFullEntity {
}
