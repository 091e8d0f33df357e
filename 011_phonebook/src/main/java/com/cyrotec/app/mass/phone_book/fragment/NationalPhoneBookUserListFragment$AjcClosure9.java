/*
 * Stores setUserVisibleHint's fragment, boxed visibility flag and JoinPoint. Before calling
 * setUserVisibleHintAdvice, run unboxes the flag with Conversions.booleanValue, which matches the
 * boxing done when the state array is built.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NationalPhoneBookUserListFragment$AjcClosure9 extends AroundClosure { public NationalPhoneBookUserListFragment$AjcClosure9(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = super.state; NationalPhoneBookUserListFragment.setUserVisibleHintAdvice((NationalPhoneBookUserListFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]); return null; } }
