/*
 * Closure that lets the page-event handler run the page's onResume body.
 */
package com.cyrotec.app.mass.news.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsSearchActivity$AjcClosure3 extends AroundClosure {
    public NewsSearchActivity$AjcClosure3(Object[] objArr) {
        super(objArr);
    }

    /**
     * Uses this.state, which holds only two slots, activity and join point, because onResume takes
     * no argument.
     */
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        NewsSearchActivity.onResumeBody((NewsSearchActivity)objArr2[0], (JoinPoint)objArr2[1]);
        return null;
    }
}
