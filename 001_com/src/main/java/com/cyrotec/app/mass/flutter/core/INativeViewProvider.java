/*
 * Supplies a native View for a given type name and context.
 */
package com.cyrotec.app.mass.flutter.core;

import android.content.Context;
import android.view.View;

public interface INativeViewProvider {
    void setType(String type);
    View createView(Context context);
}
