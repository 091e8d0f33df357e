/*
 * Callback to update a result fragment with a chosen location and breed ids.
 */
package com.cyrotec.app.mass.interfaces;

import com.cyrotec.app.mass.apiEntity.LocationEntity;

public interface IUpdateResultFragment {
    public void updateResultByFilters(LocationEntity mLocation, String[] breed_entities);
}
