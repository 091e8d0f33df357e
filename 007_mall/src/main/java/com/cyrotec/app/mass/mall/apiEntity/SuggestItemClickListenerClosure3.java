/*
 * Unpacks its state array as listener, view and join point and calls
 * SuggestItemClickListener.onClick_aroundBody2, which hands the next closure to
 * onInteractionEvent. The args given to run are not read, and it returns null.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuggestItemClickListenerClosure3 extends AroundClosure {
    public SuggestItemClickListenerClosure3(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        com.cyrotec.app.mass.mall.apiEntity.SuggestItemClickListener.onClick_aroundBody2((com.cyrotec.app.mass.mall.apiEntity.SuggestItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
