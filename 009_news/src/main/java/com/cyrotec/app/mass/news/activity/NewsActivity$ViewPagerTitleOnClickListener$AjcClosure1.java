/*
 * Innermost closure of a column title click: when onInteractionEvent advice proceeds, it unpacks
 * the listener, view and join point and runs onClickAdvice, which selects that column.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsActivity$ViewPagerTitleOnClickListener$AjcClosure1 extends AroundClosure {
    public NewsActivity$ViewPagerTitleOnClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsActivity.ViewPagerTitleOnClickListener.onClickAdvice((NewsActivity.ViewPagerTitleOnClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
