// Stand-in for the Flutter embedding (io.flutter): the view factories of an engine by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
