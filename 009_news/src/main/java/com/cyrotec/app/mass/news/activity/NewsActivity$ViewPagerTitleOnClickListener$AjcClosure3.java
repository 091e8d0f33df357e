/*
 * Outer closure of a column title click: when logClick advice proceeds, it runs interactionAdvice,
 * which hands the same listener, view and join point on to onInteractionEvent.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsActivity$ViewPagerTitleOnClickListener$AjcClosure3 extends AroundClosure {
    public NewsActivity$ViewPagerTitleOnClickListener$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsActivity.ViewPagerTitleOnClickListener.interactionAdvice((NewsActivity.ViewPagerTitleOnClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
