/*
 * Click listener for a TextBoxView that opens the page named by the first action of the entity's
 * text box. onClick builds a click join point and hands a closure over handleClickEvent to
 * EventHandler.logClick. handleClickEvent then hands a closure over startTargetPage to
 * EventHandler.onInteractionEvent, so the jump depends on both advices running their closures. The
 * static join-point parts are built once in the static initializer, before any click can reach
 * them.
 */
package com.cyrotec.app.mass.order.view;

import android.content.Intent;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TextBoxView$1 implements View.OnClickListener {
    /**
     * Describes the catch block in startTargetPage and is used to report a failed intent lookup to
     * EventHandler.
     */
    private static JoinPoint.StaticPart exceptionPart = null;
    private static JoinPoint.StaticPart clickPart = null;
    final TextBoxView textBoxView;
    final OrderDetailEntity entity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TextBoxView.java", TextBoxView$1.class);
        exceptionPart = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.order.view.TextBoxView$1", "java.lang.Exception", "e"), 90);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.view.TextBoxView$1", "android.view.View", "v", "", "void"), 87);
    }

    TextBoxView$1(TextBoxView textBoxView, OrderDetailEntity entity) {
        this.textBoxView = textBoxView;
        this.entity = entity;
    }

    /**
     * Resolves the intent for actions.get(0).target. A null or empty actions list, or any failing
     * lookup, lands in the catch, where it is reported and printed; it then stays null and no
     * activity starts.
     */
    static final void startTargetPage(TextBoxView$1 listener, View view, JoinPoint joinPoint) {
        Intent it = null;
        try {
            it = NativePageJumpManager.getInstance().getIntent(listener.textBoxView.getContext(), listener.entity.getText_box().actions.get(0).target);
        } catch (Exception e) {
            JoinPoint exceptionPoint = Factory.makeJP(exceptionPart, listener, null, e);
            EventHandler.aspectOf().beforeException(exceptionPoint);
            e.printStackTrace();
        }
        if (it != null) {
            listener.textBoxView.getContext().startActivity(it);
        }
    }

    static final void handleClickEvent(TextBoxView$1 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] closureArgs = new Object[]{listener, view, joinPoint};
        handler.onInteractionEvent(new TextBoxView$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            // The state order (listener, view, join point) must match the casts in
            // TextBoxView$1$AjcClosure3.run.
            Object[] closureArgs = new Object[]{this, view, joinPoint};
            handler.logClick(new TextBoxView$1$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
