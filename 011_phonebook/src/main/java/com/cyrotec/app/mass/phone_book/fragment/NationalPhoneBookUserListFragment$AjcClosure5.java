/*
 * Lets the EventHandler aspect go ahead with makeData: run reads the fragment and JoinPoint from
 * the stored state and calls loadFirstPageAdvice, which fetches the first page of users.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookUserListFragment$AjcClosure5 extends AroundClosure { public NationalPhoneBookUserListFragment$AjcClosure5(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = super.state; NationalPhoneBookUserListFragment.loadFirstPageAdvice((NationalPhoneBookUserListFragment) state[0], (JoinPoint) state[1]); return null; } }
