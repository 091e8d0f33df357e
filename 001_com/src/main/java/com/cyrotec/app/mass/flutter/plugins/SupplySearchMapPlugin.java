/*
 * Registers a platform view factory under the view type "<supply_search_map>", so Dart widgets
 * that use that type get views built by SupplySearchMapFactory. It opens no method channel and
 * releases nothing on detach.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;

import com.cyrotec.app.mass.flutter.view.map.SupplySearchMapFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SupplySearchMapPlugin implements FlutterPlugin {


    public static void registerWith(FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new SupplySearchMapPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {

        // The view type string must match the Dart side exactly, angle brackets included.
        binding.getPlatformViewRegistry().registerViewFactory("<supply_search_map>", new SupplySearchMapFactory());

    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}
