/*
 * Pairs a title with the trademark list returned by the get trademarks call.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.util.List;

public class BrandQualityViewDataEntity {
    public String title;
    public List<BrandQualityEntity> trademarks;
}
