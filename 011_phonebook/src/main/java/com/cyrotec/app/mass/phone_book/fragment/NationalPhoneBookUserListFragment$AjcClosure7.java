/*
 * Carries onResume's fragment and JoinPoint in its state so that run, once the EventHandler aspect
 * invokes it, performs onResumeAdvice; its result is always null.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookUserListFragment$AjcClosure7 extends AroundClosure { public NationalPhoneBookUserListFragment$AjcClosure7(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = super.state; NationalPhoneBookUserListFragment.onResumeAdvice((NationalPhoneBookUserListFragment) state[0], (JoinPoint) state[1]); return null; } }
