/*
 * Registers VoiceQuotationMapFactory as the platform view factory for the
 * "<voice_quotation_map_view>" view type when attached, so Flutter can embed that native view;
 * detaching does nothing.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;

import com.cyrotec.app.mass.flutter.view.map.VoiceQuotationMapFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class VoiceQuotationMapPlugin implements FlutterPlugin {
    public static void registerWith(FlutterEngine flutterEngine) {
        if (flutterEngine != null)
            flutterEngine.getPlugins().add(new VoiceQuotationMapPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("<voice_quotation_map_view>", new VoiceQuotationMapFactory());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
