/*
 * Holds the arguments of one list-item click so the interaction handler can later run the
 * item-click body. run unpacks the captured state array by fixed slot.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FindFragment$1$AjcClosure1 extends AroundClosure {
	public FindFragment$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 3 and 4 hold the boxed position and id, which Conversions turns back into int and
		// long.
		FindFragment$1.adviceOnItemClick((FindFragment$1) state[0], (AdapterView) state[1], (View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (JoinPoint) state[5]);
		return null;
	}
}
