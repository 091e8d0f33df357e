/*
 * Unpacks its state as listener, view and join point, then calls
 * SpuMoreClickListener.onClick_aroundBody0, which performs the jump. The args passed to run are
 * not read, and it always returns null.
 */
package com.cyrotec.app.mass.mall.apiEntity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpuMoreClickListenerClosure1 extends AroundClosure {
    public SpuMoreClickListenerClosure1(Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        com.cyrotec.app.mass.mall.apiEntity.SpuMoreClickListener.onClick_aroundBody0((com.cyrotec.app.mass.mall.apiEntity.SpuMoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
