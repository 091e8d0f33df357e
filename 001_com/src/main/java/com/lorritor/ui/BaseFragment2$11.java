/*
 * Runnable whose run only calls the fragment's onPreShow, on whatever thread runs it.
 */
package com.lorritor.ui;

class BaseFragment2$11 implements Runnable {

  final BaseFragment2 fragment;

  BaseFragment2$11(BaseFragment2 fragment1) {
    fragment = fragment1;
  }

  public void run() {
    fragment.onPreShow();
  }
}
