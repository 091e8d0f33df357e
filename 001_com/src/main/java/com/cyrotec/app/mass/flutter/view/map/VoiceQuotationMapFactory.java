package com.cyrotec.app.mass.flutter.view.map;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class VoiceQuotationMapFactory extends PlatformViewFactory {

    public VoiceQuotationMapFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Assumes the Dart creation arguments decode to a map, or to null.
        Map<String,Object> params = (Map<String, Object>) args;
        return new VoiceQuotationMapViewController(context,id,params);
    }
}
