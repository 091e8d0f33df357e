/*
 * Around-closure whose state array holds the activity, the View and the join point, in that order.
 * It passes them to IntroduceActivity.invokeOtherBodyWithView and returns null.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntroduceActivity$AjcClosure7 extends AroundClosure {

    public IntroduceActivity$AjcClosure7(Object[] args) {
        super(args);
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntroduceActivity.invokeOtherBodyWithView((IntroduceActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
