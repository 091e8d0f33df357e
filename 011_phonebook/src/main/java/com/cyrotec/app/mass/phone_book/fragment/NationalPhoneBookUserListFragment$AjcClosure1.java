/*
 * Wraps the state array of onCreate (fragment, saved Bundle, JoinPoint) so the EventHandler aspect
 * can carry out onCreateAdvice by calling run; run returns null because onCreate returns nothing.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookUserListFragment$AjcClosure1 extends AroundClosure { public NationalPhoneBookUserListFragment$AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = super.state; NationalPhoneBookUserListFragment.onCreateAdvice((NationalPhoneBookUserListFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]); return null; } }
