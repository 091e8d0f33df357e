// Stand-in for the X2C layout-to-code library (com.torbedor.we.x2c), which no registry serves.
// With no generated view creators in the build, every layout is inflated from its resource, as the
// library itself does for a layout it has no creator for.
package com.torbedor.we.x2c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class X2C {

    /** Inflates layoutId into parent, attached to it when parent is given. */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return inflate(inflater, layoutId, parent, parent != null);
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach) {
        return inflater.inflate(layoutId, parent, attach);
    }

    /** The same as inflate(inflater, layoutId, parent). */
    public static View e(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return inflate(inflater, layoutId, parent);
    }
}
