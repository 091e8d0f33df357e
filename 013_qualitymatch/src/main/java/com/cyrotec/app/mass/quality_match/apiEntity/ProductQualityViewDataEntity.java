/*
 * Pairs a title with a list of product quality records.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.util.List;

public class ProductQualityViewDataEntity {
    public String title;
    public List<ProductQualityEntity> entities;
}
