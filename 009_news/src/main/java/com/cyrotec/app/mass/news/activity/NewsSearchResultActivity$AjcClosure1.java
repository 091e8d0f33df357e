/*
 * AspectJ around closure for onCreate: its state holds the activity, the Bundle and the join
 * point, and run passes them to NewsSearchResultActivity.setupPage, returning null.
 */
package com.cyrotec.app.mass.news.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchResultActivity$AjcClosure1 extends AroundClosure {
    public NewsSearchResultActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsSearchResultActivity.setupPage((NewsSearchResultActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
