/*
 * Holds the listener, view and join point that onClick packs into its state array, and on run
 * passes them in that order to recordClickInteraction, the step handed to EventHandler.logClick.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * auto-generated code. Do not modify!
 */
public class AuthItemAdapter$1$AjcClosure3 extends AroundClosure {
  public AuthItemAdapter$1$AjcClosure3(java.lang.Object[] args) {
    super(args);
  }

  public java.lang.Object run(java.lang.Object[] args) {
    Object[] state = super.state;
    AuthItemAdapter$1.recordClickInteraction((AuthItemAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
