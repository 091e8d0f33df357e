package com.cyrotec.app.mass.purchase.apiEntity;

/**
 * A place of origin offered for a product (PurchaseCreateApi.GetProvenanceResponse): its location
 * id and full path name.
 */
public class LocalityEntity {
    public int location_id;
    public String path_name;
}
