/*
 * Click listener for one menu row that routes each click through two EventHandler advices before
 * the real action. onClick builds a join point and gives logClick a closure that runs
 * logInteraction. logInteraction gives onInteractionEvent a closure that runs performClick, which
 * closes the popup and then calls the item's listener. Whether each step goes on to the next is
 * decided by EventHandler.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MenuWindow$2 implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance. It describes the execution of
     * onClick for each join point made here.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MenuWindow owner;
    final MenuWindow.MenuItem item;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MenuWindow.java", MenuWindow$2.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.face_ocr.view.MenuWindow$2",
                "android.view.View", "v", "", "void"), 138);
    }

    MenuWindow$2(MenuWindow owner, MenuWindow.MenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = {this, v, jPoint};
            // Any throwable from the handler chain is caught and passed through rethrow unchanged,
            // so checked exceptions can leave an onClick that declares none.
            handler.logClick(new MenuWindow$2$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void logInteraction(MenuWindow$2 clickListener, View v, JoinPoint jPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = {clickListener, v, jPoint};
        handler.onInteractionEvent(new MenuWindow$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void performClick(MenuWindow$2 clickListener, View v, JoinPoint jPoint) {
        // The popup is dismissed before the item's listener runs. When the item has no listener,
        // the click only closes the menu.
        clickListener.owner.dismiss();
        if (clickListener.item.listener != null) {
            clickListener.item.listener.onClick(v);
        }
    }

    // Rethrows any throwable unchecked so it passes through onClick unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
