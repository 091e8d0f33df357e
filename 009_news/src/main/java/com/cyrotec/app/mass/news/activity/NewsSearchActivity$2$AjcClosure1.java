/*
 * Closure that lets the event handler run the click body of a hot-keyword listener, which opens
 * search results for that entity's keyword.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$2$AjcClosure1 extends AroundClosure {
    public NewsSearchActivity$2$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    /**
     * Uses this.state, not the argument. The slots must be listener, view and join point, as
     * packed by onInteractionBody.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity$2.onClickBody((NewsSearchActivity$2)objArr2[0], (View)objArr2[1], (JoinPoint)objArr2[2]);
        return null;
    }
}
