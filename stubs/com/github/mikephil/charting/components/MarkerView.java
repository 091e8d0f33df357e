// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves.
package com.github.mikephil.charting.components;

public class MarkerView extends android.widget.RelativeLayout implements IMarker {
    public MarkerView(android.content.Context context, int layoutResource) {
        super(context);
        android.view.LayoutInflater.from(context).inflate(layoutResource, this);
    }
}
