/*
 * Click listener for the clear button that passes each click through two AspectJ around-advice
 * layers before clearing the owner's selections. onClick builds a JoinPoint and hands AjcClosure3
 * to logClick. That closure calls reportInteraction, which hands AjcClosure1 to
 * onInteractionEvent, and that closure calls onClearClick.
 */
package com.cyrotec.app.mass.phone_book.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NationalPhoneBookFilterOthersView$1 implements View.OnClickListener {
    final NationalPhoneBookFilterOthersView owner;
    private static JoinPoint.StaticPart staticPart;
    static {
        // Runs once at class load, so staticPart is set before any onClick passes it to
        // Factory.makeJP.
        initStaticPart();
    }

    NationalPhoneBookFilterOthersView$1(NationalPhoneBookFilterOthersView owner) {
        this.owner = owner;
    }

    /**
     * 清空筛选
     */
    final static void onClearClick(NationalPhoneBookFilterOthersView$1 listener, View v, JoinPoint joinPoint) {
        // Only resets the owner's selections and icons; nothing reaches the filter listener until
        // a later applyFilter.
        listener.owner.clearFilter();
    }

    static final void reportInteraction(NationalPhoneBookFilterOthersView$1 listener, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new NationalPhoneBookFilterOthersView$1$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NationalPhoneBookFilterOthersView.java", NationalPhoneBookFilterOthersView$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.view.NationalPhoneBookFilterOthersView$1", "android.view.View", "v", "", "void"), 79);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            EventHandler.aspectOf().logClick(new NationalPhoneBookFilterOthersView$1$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
