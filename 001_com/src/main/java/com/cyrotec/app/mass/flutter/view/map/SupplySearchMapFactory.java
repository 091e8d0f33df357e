/*
 * Creates supply search map platform views, casting the codec-decoded creation arguments to a
 * string-keyed map and passing them with the view id to SupplySearchMapViewController.
 */
package com.cyrotec.app.mass.flutter.view.map;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class SupplySearchMapFactory extends PlatformViewFactory {

    public SupplySearchMapFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String,Object> params = (Map<String, Object>) args;
        return new SupplySearchMapViewController(context,id,params);
    }

}
