/*
 * Closure that lets the click logger run the page's interaction layer, which leads on to
 * dispatchClick.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$AjcClosure7 extends AroundClosure {
    public NewsSearchActivity$AjcClosure7(Object[] objArr) {
        super(objArr);
    }

    /**
     * Uses this.state, with slots for activity, clicked view and join point, as packed by onClick.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity.onInteractionBody((NewsSearchActivity)objArr2[0], (View)objArr2[1], (JoinPoint)objArr2[2]);
        return null;
    }
}
