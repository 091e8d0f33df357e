/*
 * Runnable that shows the given message in the text view and posts BaseFragment2$10$1 on that same
 * view to hide it again 1500 ms later.
 */
package com.lorritor.ui;

import android.view.View;
import android.widget.TextView;

class BaseFragment2$10 implements Runnable {

  final BaseFragment2 fragment;

  final TextView view;

  final String reason;

  BaseFragment2$10(BaseFragment2 fragment1, TextView textView, String s) {
    fragment = fragment1;
    view = textView;
    reason = s;
  }

  public void run() {
    view.setText(reason);
    view.setVisibility(View.VISIBLE);
    view.postDelayed(new BaseFragment2$10$1(this), 1500);
  }
}
