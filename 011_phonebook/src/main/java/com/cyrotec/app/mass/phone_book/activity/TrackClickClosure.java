/*
 * Holds the listener, the clicked view and the join point in that order; when the
 * interaction-event advice proceeds, run passes them to trackClickBody and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class TrackClickClosure extends AroundClosure {
  public TrackClickClosure(Object[] args) {
    super(args);
  }


  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchClickListener.trackClickBody((com.cyrotec.app.mass.phone_book.activity.SearchClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
