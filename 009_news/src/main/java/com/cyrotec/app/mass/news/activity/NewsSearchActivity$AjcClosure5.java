/*
 * Closure that lets the interaction-event handler run the page's own click dispatch.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$AjcClosure5 extends AroundClosure {
    public NewsSearchActivity$AjcClosure5(Object[] objArr) {
        super(objArr);
    }

    /**
     * Uses this.state, with slots for activity, clicked view and join point, as packed by
     * onInteractionBody.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity.dispatchClick((NewsSearchActivity)objArr2[0], (View)objArr2[1], (JoinPoint)objArr2[2]);
        return null;
    }
}
