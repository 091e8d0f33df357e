package com.cyrotec.app.mass.phone_book.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
  public OnCreateClosure(Object[] args) {
    super(args);
  }


  public Object run(Object[] args) {
    // The state array is the one given to the constructor, ordered activity, bundle, join point.
    // The args parameter is ignored.
    Object[] state = this.state;
    NationalPhoneBookUserListActivity.onCreateBody((com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity) state[0], (android.os.Bundle) state[1], (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
