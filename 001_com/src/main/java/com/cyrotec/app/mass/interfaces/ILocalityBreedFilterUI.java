/*
 * Callbacks a filter popup uses to report a chosen city, location with breeds, provision product,
 * purchaser type or supply product with breed id, and to close itself.
 */
package com.cyrotec.app.mass.interfaces;

import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.database.entity.Product;

public interface ILocalityBreedFilterUI {
    public void dismissPopupWindow();

    public void filterByLocation(City selectedCity);

    public void filterByLocationBreed(LocationEntity selectedLocation, String[] breed_entities);

    public void filterByProvisionProduct(Product selectedProduct);

    void filterByPurchaserType(ProvisionPurchaserTypeEntity selectedPurChaserType);

    void filterBySupplyProduct(Product mProduct, String breed_id);


}
