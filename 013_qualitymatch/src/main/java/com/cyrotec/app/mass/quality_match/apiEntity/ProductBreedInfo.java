/*
 * Links one product id to its breed id within a quality record.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;

public class ProductBreedInfo implements Serializable {
    public long product_id;
    public long breed_id;
}
