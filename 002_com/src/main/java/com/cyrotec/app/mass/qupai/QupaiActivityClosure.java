/*
 * Around-advice closure that, when proceeded, takes the activity and join point from its state
 * array and runs the activity's original onStart, returning null.
 */
package com.cyrotec.app.mass.qupai;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QupaiActivityClosure extends AroundClosure {
    public QupaiActivityClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        QupaiActivity.onStartBody((QupaiActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
