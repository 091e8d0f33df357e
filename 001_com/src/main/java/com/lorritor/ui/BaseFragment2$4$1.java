/*
 * Delayed follow-up to BaseFragment2$4: shows the title, shows the hint unless the fragment's
 * hintHidden flag is set, and clears the fragment's animator reference.
 */
package com.lorritor.ui;

import android.view.View;

class BaseFragment2$4$1 implements Runnable {
  final BaseFragment2$4 parent;

  BaseFragment2$4$1(BaseFragment2$4 parent) {
    this.parent = parent;
  }

  @Override public void run() {
    parent.hint.setVisibility(parent.fragment.hintHidden ? View.INVISIBLE : View.VISIBLE);
    parent.title.setVisibility(View.VISIBLE);
    parent.fragment.animator = null;
  }
}
