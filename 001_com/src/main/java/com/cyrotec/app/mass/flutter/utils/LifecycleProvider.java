/*
 * Gives implementers a single way to expose their androidx Lifecycle.
 */
package com.cyrotec.app.mass.flutter.utils;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
    Lifecycle getLifecycle();
}
