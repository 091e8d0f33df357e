/*
 * Around-closure whose state array holds the activity, the Bundle and the join point, in that
 * order. It passes them to IntroduceActivity.invokeBodyWithBundle and returns null.
 */
package com.cyrotec.app.mass.activity;

import android.os.Bundle;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntroduceActivity$AjcClosure3 extends AroundClosure {

    public IntroduceActivity$AjcClosure3(Object[] args) {
        super(args);
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntroduceActivity.invokeBodyWithBundle((IntroduceActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
