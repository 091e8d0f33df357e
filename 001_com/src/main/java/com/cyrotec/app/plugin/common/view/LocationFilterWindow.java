package com.cyrotec.app.plugin.common.view;

import android.app.Activity;

import com.cyrotec.app.plugin.common.entity.SubLocationEntity;

/**
 * The area filter shown as a drop-down window under a filter bar.
 */
public class LocationFilterWindow extends PanelFilterWindow<SubLocationEntity> {
    private final LocationFilterView locationFilterView;

    public LocationFilterWindow(Activity activity) {
        this(new LocationFilterView(activity));
    }

    private LocationFilterWindow(LocationFilterView view) {
        super(view);
        this.locationFilterView = view;
    }

    public LocationFilterWindow setFilterLevel(int level) {
        locationFilterView.setFilterLevel(level);
        return this;
    }

    public void setOnSelectCityListener(LocationFilterView.OnSelectCityListener listener) {
        locationFilterView.setOnSelectCityListener(listener);
    }

    /**
     * Marks the area with this id as current; 0 or less means nationwide.
     */
    public void setCurrentLocation(long locationId) {
        if (locationId <= 0) {
            locationFilterView.setCurrentLocation(null);
            return;
        }
        SubLocationEntity current = new SubLocationEntity();
        current.id = locationId;
        locationFilterView.setCurrentLocation(current);
    }
}
