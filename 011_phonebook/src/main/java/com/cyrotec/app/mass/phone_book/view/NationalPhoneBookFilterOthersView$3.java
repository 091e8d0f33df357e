/*
 * Click listener set on the filter view itself that passes each click through two AspectJ
 * around-advice layers before applying the owner's filter. onClick builds a JoinPoint and hands
 * AjcClosure3 to logClick. That closure calls reportInteraction, which hands AjcClosure1 to
 * onInteractionEvent, and that closure calls onRootClick.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NationalPhoneBookFilterOthersView$3 implements View.OnClickListener {
    final NationalPhoneBookFilterOthersView owner;
    private static JoinPoint.StaticPart staticPart;
    static {
        // Runs once at class load, so staticPart is set before any onClick passes it to
        // Factory.makeJP.
        initStaticPart();
    }

    NationalPhoneBookFilterOthersView$3(NationalPhoneBookFilterOthersView owner) {
        this.owner = owner;
    }

    /**
     * 点击视图其余区域时应用筛选
     */
    final static void onRootClick(NationalPhoneBookFilterOthersView$3 listener, View v, JoinPoint joinPoint) {
        // Same effect as confirm: the current selections are turned into the code string and sent
        // to the listener and the panel.
        listener.owner.applyFilter();
    }

    static final void reportInteraction(NationalPhoneBookFilterOthersView$3 listener, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new NationalPhoneBookFilterOthersView$3$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NationalPhoneBookFilterOthersView.java", NationalPhoneBookFilterOthersView$3.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.view.NationalPhoneBookFilterOthersView$3", "android.view.View", "v", "", "void"), 92);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new NationalPhoneBookFilterOthersView$3$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or closures throw, checked exceptions included, without
            // wrapping; rethrow never returns, so this throw only ends the method for Java's flow
            // rules.
            throw rethrow(throwable);
        }
    }

    /**
     * 不经检查地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
