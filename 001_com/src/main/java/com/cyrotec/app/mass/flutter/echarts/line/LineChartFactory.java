/*
 * Builds a LineChartViewController for each Flutter platform-view request and passes the shared
 * LifecycleProvider to it.
 */
package com.cyrotec.app.mass.flutter.echarts.line;

import android.content.Context;

import com.cyrotec.app.mass.flutter.utils.LifecycleProvider;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class LineChartFactory extends PlatformViewFactory {

    private final LifecycleProvider lifecycleProvider;

    public LineChartFactory(LifecycleProvider lifecycleProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Creation arguments decoded by StandardMessageCodec are cast unchecked to a String-keyed
        // map; each entry becomes a property call in BaseController's constructor.
        Map<String, Object> params = (Map<String, Object>) args;
        return new LineChartViewController(context, viewId, params, lifecycleProvider);
    }

}
