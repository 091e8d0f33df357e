/*
 * Click listener for one row's IM button. onClick builds a join point and passes this closure
 * chain to EventHandler.logClick: AjcClosure3 runs recordInteraction, which wraps startIm in
 * AjcClosure1 for onInteractionEvent. The IM screen therefore opens only if both advice layers
 * proceed. The user and adapter are fixed per listener, and the static join-point part is shared
 * by every instance.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.phone_book.PhoneBookApp;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuideCallPhoneUsersAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer, so it must be set before any onClick call.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final PhoneBookUserEntity user;
    final GuideCallPhoneUsersAdapter adapter;

    static {
        initStaticJoinPoints();
    }

    GuideCallPhoneUsersAdapter$1(GuideCallPhoneUsersAdapter adapter, PhoneBookUserEntity phoneBookUserEntity) {
        this.adapter = adapter;
        this.user = phoneBookUserEntity;
    }

    private static void initStaticJoinPoints() {
        Factory factory = new Factory("GuideCallPhoneUsersAdapter.java", GuideCallPhoneUsersAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.adapter.GuideCallPhoneUsersAdapter$1", "android.view.View", "v", "", "void"), 64);
    }

    static final void startIm(GuideCallPhoneUsersAdapter$1 listener, View v, JoinPoint joinPoint) {
        // When goes2SmsVerification returns true, no IM screen opens. The IM flow starts only when
        // it returns false.
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", PhoneBookApp.getInstance().getCurrentActivity())) {
            // The row's customer_id and name pick the chat partner, and "my_phone_book" is passed
            // as the source label.
            PluginWorkHelper.goIM(listener.user.customer_id, listener.user.name, "my_phone_book");
        }
    }

    static final void recordInteraction(GuideCallPhoneUsersAdapter$1 listener, View v, JoinPoint joinPoint) {
        // Defers startIm to the interaction advice instead of calling it directly.
        EventHandler.aspectOf().onInteractionEvent(new GuideCallPhoneUsersAdapter$1$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // Target and this are both this listener, and the clicked view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            handler.logClick(new GuideCallPhoneUsersAdapter$1$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice pass out unchanged and unwrapped, even checked ones.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
