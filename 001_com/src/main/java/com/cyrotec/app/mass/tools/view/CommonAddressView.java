package com.cyrotec.app.mass.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The block of the user's common addresses in SelectLocationView (view_select_city_and_market);
 * a pick from it goes to the same listener as the area list.
 */
public class CommonAddressView extends LinearLayout {
    private SelectLocationView.onLocationSecetedListener listener;

    public CommonAddressView(Context context) {
        this(context, null);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(SelectLocationView.onLocationSecetedListener listener) {
        this.listener = listener;
    }
}
