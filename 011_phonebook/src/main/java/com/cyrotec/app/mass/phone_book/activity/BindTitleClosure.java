/*
 * Wraps the activity and its join point as an AspectJ around-closure; when the page-event advice
 * proceeds, run passes them in that order to bindTitleAndSearch and returns null.
 */
package com.cyrotec.app.mass.phone_book.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class BindTitleClosure extends AroundClosure {
  public BindTitleClosure(Object[] args) {
    super(args);
  }


  public Object run(Object[] args) {
    Object[] state = this.state;
    NationalPhoneBookUserListActivity.bindTitleAndSearch((com.cyrotec.app.mass.phone_book.activity.NationalPhoneBookUserListActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    return null;
  }
}
