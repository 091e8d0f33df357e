/*
 * Holds the presenter and its join point in the state array and, when run, passes them to the
 * static loadNextPage, returning null because that method returns nothing.
 */
package com.cyrotec.app.mass.promotion.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestSkuListPresenter$AjcClosure1 extends AroundClosure {
    public SuggestSkuListPresenter$AjcClosure1(Object[] objectArray) {
        super(objectArray);
    }

    public Object run(Object[] objectArray) {
        Object[] objectArray2 = this.state;
        SuggestSkuListPresenter.loadNextPage((SuggestSkuListPresenter)objectArray2[0], (JoinPoint)objectArray2[1]);
        return null;
    }
}
