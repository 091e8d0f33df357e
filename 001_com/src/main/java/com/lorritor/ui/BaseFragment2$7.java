/*
 * Raw Comparator that casts both arguments to Camera.Size and delegates to compareSizes, so height
 * never affects the order.
 */
package com.lorritor.ui;

import android.hardware.Camera;

import java.util.Comparator;

class BaseFragment2$7 implements Comparator {
  final BaseFragment2 fragment;

  BaseFragment2$7(BaseFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override  public int compare(Object o1, Object o2) {
    return this.compareSizes((Camera.Size)o1, (Camera.Size)o2);
  }

  // Sorts by width, largest first
  public int compareSizes(Camera.Size s1, Camera.Size s2) {
    // Example: s1 width 1280 and s2 width 1920 give 640, a positive result, so the 1920 size sorts
    // first; equal widths tie.
    return s2.width - s1.width;
  }
}
