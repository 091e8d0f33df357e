/*
 * Closure that lets the click logger run the interaction layer of a history-keyword listener,
 * which in turn wraps the actual click body.
 */
package com.cyrotec.app.mass.news.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$$Lambda$4$AjcClosure3 extends AroundClosure {
    public NewsSearchActivity$$Lambda$4$AjcClosure3(Object[] objArr) {
        super(objArr);
    }

    /**
     * The argument is ignored and this.state is used instead. Its slots must follow the order used
     * in onClick (listener, view, join point), or the casts below fail.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity$$Lambda$4.onInteractionBody((NewsSearchActivity$$Lambda$4)objArr2[0], (View)objArr2[1], (JoinPoint)objArr2[2]);
        return null;
    }
}
