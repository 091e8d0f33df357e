/*
 * One quality record with its type, pictures and covered products; the id is a boxed Long, so it
 * may be null.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.util.List;

public class ProductQualityEntity {
    public Long id;
    public int quality_type;
    public List<String> quality_pic;
    public List<ProductBreedInfo> product_ids;
}
