package com.cyrotec.app.mass.phone_book.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class OnNewIntentClosure extends AroundClosure {
  public OnNewIntentClosure(Object[] args) {
    super(args);
  }


  public Object run(Object[] args) {
    // The state array is the one given to the constructor, ordered activity, intent, join point.
    // The args parameter is ignored.
    Object[] state = this.state;
    NationalPhoneBookUserListActivity.onNewIntentBody((com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity) state[0], (android.content.Intent) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
