package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month calendar of ui.time.CalendarView, under the name the screens' layouts use.
 */
public class CalendarView extends com.cyrotec.app.plugin.common.ui.time.CalendarView {
    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
