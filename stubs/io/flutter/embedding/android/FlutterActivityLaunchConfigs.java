// Stand-in for the Flutter embedding (io.flutter): launch settings of a page's activity.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque, transparent
    }
}
