/*
 * Creates daily-task platform views: creation arguments decoded by the standard message codec are
 * cast to a string-keyed map and passed to DailyTaskViewController, while the view id is not
 * passed on.
 */
package com.cyrotec.app.mass.flutter.view.daily;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class DailyTaskViewFactory extends PlatformViewFactory {

    /*
     * serve to create native view
     */

    public DailyTaskViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        return new DailyTaskViewController(context, params);
    }
}
