/*
 * Builds banner platform views: the creation arguments, decoded with the standard message codec,
 * are cast to a string-keyed map and handed with the view id to a new BannerViewController.
 */
package com.cyrotec.app.mass.flutter.view.banner;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class BannerFactory extends PlatformViewFactory {

    public BannerFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String,Object> params = (Map<String, Object>) args;
        return new BannerViewController(context,id,params);
    }
}
