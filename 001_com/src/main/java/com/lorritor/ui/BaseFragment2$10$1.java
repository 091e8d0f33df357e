/*
 * Delayed step of BaseFragment2$10 that sets the message view to GONE, removing it from layout.
 */
package com.lorritor.ui;

import android.view.View;

class BaseFragment2$10$1 implements Runnable {
  final BaseFragment2$10 parent;

  BaseFragment2$10$1(BaseFragment2$10 parent) {
    this.parent = parent;
  }

  @Override public void run() {
    parent.view.setVisibility(View.GONE);
  }
}
