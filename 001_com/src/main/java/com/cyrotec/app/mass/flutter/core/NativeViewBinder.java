/*
 * Exposes a static bind method that takes a view provider and its type name.
 */
package com.cyrotec.app.mass.flutter.core;

public final class NativeViewBinder {

    public static void bind(INativeViewProvider provider, String type) {
    }
}
