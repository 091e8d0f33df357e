/*
 * Click listener for the confirm button that passes each click through two AspectJ around-advice
 * layers before applying the owner's filter. onClick builds a JoinPoint and hands AjcClosure3 to
 * logClick. That closure calls reportInteraction, which hands AjcClosure1 to onInteractionEvent,
 * and that closure calls onConfirmClick.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NationalPhoneBookFilterOthersView$2 implements View.OnClickListener {
    final NationalPhoneBookFilterOthersView owner;
    private static JoinPoint.StaticPart staticPart;
    static {
        // Runs once at class load, so staticPart is set before any onClick passes it to
        // Factory.makeJP.
        initStaticPart();
    }

    NationalPhoneBookFilterOthersView$2(NationalPhoneBookFilterOthersView owner) {
        this.owner = owner;
    }

    /**
     * 确认并应用筛选
     */
    final static void onConfirmClick(NationalPhoneBookFilterOthersView$2 listener, View v, JoinPoint joinPoint) {
        // Applies the current selections, so the owner builds its code string, calls its optional
        // listener and notifies the panel.
        listener.owner.applyFilter();
    }

    static final void reportInteraction(NationalPhoneBookFilterOthersView$2 listener, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new NationalPhoneBookFilterOthersView$2$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NationalPhoneBookFilterOthersView.java", NationalPhoneBookFilterOthersView$2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.view.NationalPhoneBookFilterOthersView$2", "android.view.View", "v", "", "void"), 85);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new NationalPhoneBookFilterOthersView$2$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
