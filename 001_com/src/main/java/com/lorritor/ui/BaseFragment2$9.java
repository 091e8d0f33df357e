/*
 * Runnable that shows the two-eyes adjustment tip for 3000 ms, unless hidden was true when it was
 * built.
 */
package com.lorritor.ui;

import android.view.View;
import android.widget.TextView;

import com.lorritor.R;

class BaseFragment2$9 implements Runnable {

  final BaseFragment2 fragment;

  final boolean hidden;

  final TextView tipView;

  BaseFragment2$9(BaseFragment2 fragment, boolean hidden, TextView tipView) {
    super();
    this.fragment = fragment;
    this.hidden = hidden;
    this.tipView = tipView;
  }

  public void run() {
    // The isShown check keeps a repeated run from resetting the tip and posting a second hide
    // while one is still pending.
    if (!hidden && !tipView.isShown()) {
      tipView.setText(R.string.facial_adjust_with_two_eye);
      tipView.setVisibility(View.VISIBLE);
      tipView.postDelayed(new BaseFragment2$9$1(this), 3000);
    }
  }
}
