// Stand-in for the Flutter embedding (io.flutter): how a page's view is drawn.
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image
}
