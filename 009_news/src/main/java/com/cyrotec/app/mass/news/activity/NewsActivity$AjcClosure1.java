/*
 * Around-closure for onCreate: when EventHandler.onPageEvent proceeds, it unpacks the activity,
 * bundle and join point and runs NewsActivity.onCreateBody, then returns null.
 */
package com.cyrotec.app.mass.news.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsActivity$AjcClosure1 extends AroundClosure {
    public NewsActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsActivity.onCreateBody((NewsActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
