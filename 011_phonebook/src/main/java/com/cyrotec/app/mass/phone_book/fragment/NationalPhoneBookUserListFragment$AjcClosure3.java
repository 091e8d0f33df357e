/*
 * Holds onCreateView's state array in a fixed order (fragment, inflater, container, saved Bundle,
 * JoinPoint). Its run casts each slot back to its type and hands the View built by
 * onCreateViewAdvice back to the aspect.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NationalPhoneBookUserListFragment$AjcClosure3 extends AroundClosure { public NationalPhoneBookUserListFragment$AjcClosure3(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = super.state; return NationalPhoneBookUserListFragment.onCreateViewAdvice((NationalPhoneBookUserListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]); } }
