/*
 * Closure that lets the page-event handler run the page's onCreate body.
 */
package com.cyrotec.app.mass.news.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$AjcClosure1 extends AroundClosure {
    public NewsSearchActivity$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    /**
     * Uses this.state, whose slots must be activity, bundle and join point, as packed in onCreate.
     * If run is never called, the page is never set up.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity.onCreateBody((NewsSearchActivity)objArr2[0], (Bundle)objArr2[1], (JoinPoint)objArr2[2]);
        return null;
    }
}
