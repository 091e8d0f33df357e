/*
 * Wraps the deferred call to jumpToSupplyDetail so EventHandler.onInteractionEvent can run it; the
 * state array order is listener, view, join point, matching what recordClickInteraction packs.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * auto-generated code. Do not modify!
 */
public class CategorySKUAdapter$1$AjcClosure1 extends AroundClosure {
  public CategorySKUAdapter$1$AjcClosure1(java.lang.Object[] args) {
    super(args);
  }

  public java.lang.Object run(java.lang.Object[] args) {
    Object[] state = super.state;
    CategorySKUAdapter$1.jumpToSupplyDetail((CategorySKUAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
