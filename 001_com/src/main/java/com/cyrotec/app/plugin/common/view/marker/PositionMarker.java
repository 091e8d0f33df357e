/*
 * A chart marker that only inflates view_position_marker and adds no content or offset logic.
 */
package com.cyrotec.app.plugin.common.view.marker;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.cyrotec.app.plugin.common.R;

public class PositionMarker extends MarkerView {
    public PositionMarker(Context context) {
        super(context, R.layout.view_position_marker);
    }
}
