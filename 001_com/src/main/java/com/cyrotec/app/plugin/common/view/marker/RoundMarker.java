/*
 * A chart marker showing a round image whose border is recoloured to match the highlighted line
 * entry. refreshContent reads the colour from a LineEntry and passes it to setColor. setColor
 * changes the stroke only when the image drawable is a GradientDrawable.
 */
package com.cyrotec.app.plugin.common.view.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.LineEntry;

public class RoundMarker extends MarkerView {
    private ImageView markerImage;

    public RoundMarker(Context context) {
        super(context, R.layout.ymt_mr_round_marker);
        markerImage = (ImageView) findViewById(R.id.marker_image);
    }

    @Override
    public void refreshContent(Entry value, Highlight highlight) {
        super.refreshContent(value, highlight);
        // Entries that are not LineEntry keep the stroke from the last recolour or from the
        // layout.
        if (value instanceof LineEntry) {
            setColor(((LineEntry) value).color);
        }
    }

    public void setColor(String color) {
        if (markerImage != null) {
            if (markerImage.getDrawable() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) markerImage.getDrawable();
                // The stroke width comes from the px_3 dimension. An unparsable colour string
                // makes Color.parseColor throw IllegalArgumentException, which this method does
                // not catch.
                gradientDrawable.setStroke(getContext().getResources().getDimensionPixelOffset(R.dimen.px_3), Color.parseColor(color));
            }
        }
    }
}
