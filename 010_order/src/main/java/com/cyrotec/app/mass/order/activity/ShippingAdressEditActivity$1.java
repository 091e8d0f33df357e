/*
 * Click listener of the delete button, which is the activity's right button. onClick builds a join
 * point and gives EventHandler.logClick a closure for onClickInteraction. onClickInteraction gives
 * onInteractionEvent a closure for deleteClickAdvice, and deleteClickAdvice opens the confirmation
 * dialog. The static join-point part is prepared once by the static initializer, before the first
 * click.
 */
package com.cyrotec.app.mass.order.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShippingAdressEditActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final ShippingAdressEditActivity activity;

    static {
        initJoinPoints();
    }

    ShippingAdressEditActivity$1(ShippingAdressEditActivity activity) {
        this.activity = activity;
    }

    static final void deleteClickAdvice(ShippingAdressEditActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.showDeleteDialog();// 删除事件
    }

    static final void onClickInteraction(ShippingAdressEditActivity$1 listener, View view, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new ShippingAdressEditActivity$1$DeleteClickAdviceClosure(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point records this listener as both this and target, with the clicked view
            // as its only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            EventHandler.aspectOf().logClick(new ShippingAdressEditActivity$1$OnClickInteractionClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the handler chain pass through unwrapped, because onClick cannot
            // declare checked exceptions; rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShippingAdressEditActivity.java", ShippingAdressEditActivity$1.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.ShippingAdressEditActivity$1", "android.view.View", "v", "", "void"), 134);
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
