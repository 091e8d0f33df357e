/*
 * Turns a location picked in ChooseLocationView into the activity's result: the id, the
 * LocationEntity and its full name go into an Intent under the activity's result keys with
 * RESULT_CODE_SELECTED, and the activity then finishes.
 */
package com.cyrotec.app.mass.activity;

import android.content.Intent;

import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.view.ChooseLocationView;

class ChooseLocationActivity$1 implements ChooseLocationView.onLocationSecetedListener {
    final ChooseLocationActivity activity;

    ChooseLocationActivity$1(ChooseLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSeceted(int locationId, LocationEntity selectedLocation, String locationFullName) {
        Intent intent = new Intent();
        intent.putExtra(ChooseLocationActivity.RESULT_EXTRA_LOCATION_ID, locationId);
        intent.putExtra(ChooseLocationActivity.RESULT_EXTRA_LOCATION, selectedLocation);
        intent.putExtra(ChooseLocationActivity.RESULT_EXTRA_LOCATION_FULLNAME, locationFullName);//直接传递选择的地址
        // The result is set before finish so that the caller receives this code and data.
        this.activity.setResult(ChooseLocationActivity.RESULT_CODE_SELECTED, intent);
        this.activity.finish();
    }
}
