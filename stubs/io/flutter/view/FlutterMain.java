// Stand-in for the Flutter embedding (io.flutter): where the page's bundled assets lie in the app's assets.
package io.flutter.view;

public class FlutterMain {
    private static final String ASSETS_DIR = "flutter_assets";

    public static String getLookupKeyForAsset(String asset) {
        return ASSETS_DIR + "/" + asset;
    }

    public static String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}
