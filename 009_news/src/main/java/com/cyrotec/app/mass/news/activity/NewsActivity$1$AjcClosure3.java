/*
 * Around-closure for the search button: when logClick advice proceeds, it unpacks the listener,
 * view and join point from state and runs interactionAdvice.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsActivity$1$AjcClosure3 extends AroundClosure {
    public NewsActivity$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsActivity$1.interactionAdvice((NewsActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
