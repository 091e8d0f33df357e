/*
 * Around-closure that runs IntroduceActivity.invokeBody from its state array. The array holds the
 * activity at index 0 and the join point at index 1, and that order must match how the state array
 * was filled.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntroduceActivity$AjcClosure1 extends AroundClosure {

    public IntroduceActivity$AjcClosure1(Object[] args) {
        super(args);
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntroduceActivity.invokeBody((IntroduceActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
