/*
 * Animation listener that, once the animation ends, puts the animated view back to unit scale,
 * full alpha and no translation, hides it while keeping its layout space, then after 50 ms runs
 * BaseFragment2$4$1 to bring back the hint and title.
 */
package com.lorritor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class BaseFragment2$4 extends AnimatorListenerAdapter {

  final BaseFragment2 fragment;

  final View view;

  final View hint;

  final View title;

  BaseFragment2$4(BaseFragment2 fragment, View view, View hint, View title) {
    super();
    this.fragment = fragment;
    this.view = view;
    this.hint = hint;
    this.title = title;
  }

  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    view.setScaleX(1.f);
    view.setScaleY(1.f);
    view.setAlpha(1.f);
    view.setTranslationX(0.f);
    view.setTranslationY(0.f);
    view.setVisibility(View.INVISIBLE);
    new Handler().postDelayed(new BaseFragment2$4$1(this), 50);
  }
}
