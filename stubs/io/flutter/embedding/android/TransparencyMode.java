// Stand-in for the Flutter embedding (io.flutter): whether a page's view lets what is behind it show.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque, transparent
}
