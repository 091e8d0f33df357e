// Stand-in for the file the Flutter tool generates from the page module's plugin packages (io.flutter.plugins):
// the packaged plugins that the engine registers itself when it is created (the app registers its own).
package io.flutter.plugins;

import com.cyrotec.app.flutter.internet.YmtHttpPlugin;
import com.cyrotec.hybrid.video.HybridVideoPlugin;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new YmtHttpPlugin());
        flutterEngine.getPlugins().add(new HybridVideoPlugin());
    }
}
