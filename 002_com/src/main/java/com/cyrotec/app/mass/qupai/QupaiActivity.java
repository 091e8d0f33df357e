/*
 * Routes the activity's onStart through an AspectJ around advice: EventHandler's onPageEvent gets
 * a closure, and when the advice proceeds that closure calls onStartBody, which runs the
 * superclass onStart.
 */
package com.cyrotec.app.mass.qupai;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class QupaiActivity extends YmtPluginActivity {
    /**
     * Static join point for onStart's execution, built once in the static initializer and shared
     * by every onStart call.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    @Override
    public void onStart() {
        JoinPoint jp = Factory.makeJP(staticPart, this, this);
        EventHandler aspectInstance = EventHandler.aspectOf();
        // The superclass onStart runs only if onPageEvent proceeds the closure; the state array
        // must hold this activity, then the join point, the order the closure reads them.
        aspectInstance.onPageEvent(new QupaiActivityClosure(new Object[]{this, jp}).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QupaiActivity.java", QupaiActivity.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStart", "com.cyrotec.app.mass.qupai.QupaiActivity", "", "", "", "void"), 9);
    }

    // Original onStart body, invoked by the around-advice closure
    static final void onStartBody(QupaiActivity activity, JoinPoint jp) {
        activity.super$onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lets the static onStartBody reach the superclass onStart, which a static method cannot call
     * through super.
     */
    private void super$onStart() {
        super.onStart();
    }

}
