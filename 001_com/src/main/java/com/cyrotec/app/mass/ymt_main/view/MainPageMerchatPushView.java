package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Placeholder of main page module type 49 (merchant push). MainPageViewHelper binds no data to
 * this type, so it shows nothing.
 */
public class MainPageMerchatPushView extends FrameLayout {
    public MainPageMerchatPushView(Context context) {
        super(context);
    }
}
