/*
 * Delayed step of BaseFragment2$9 that sets the tip view to GONE, removing it from layout.
 */
package com.lorritor.ui;

import android.view.View;

class BaseFragment2$9$1 implements Runnable {
  final BaseFragment2$9 parent;

  BaseFragment2$9$1(BaseFragment2$9 parent) {
    this.parent = parent;
  }

  @Override public void run() {
    parent.tipView.setVisibility(View.GONE);
  }
}
