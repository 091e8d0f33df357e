/*
 * Focus listener that PlantInfoActivity.initPageViews attaches to the plant-area input. Each time
 * the field gains focus it sends one plant_scale statistics event. Losing focus does nothing.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import com.cyrotec.app.util.StatServiceUtil;

class PlantInfoActivity$1 implements View.OnFocusChangeListener {
    final PlantInfoActivity activity;

    PlantInfoActivity$1(PlantInfoActivity plantInfoActivity) {
        this.activity = plantInfoActivity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            StatServiceUtil.trackEventSingleParam("quality_match_plant_info", "function", "plant_scale");
        }
    }
}
