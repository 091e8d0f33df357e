/*
 * Click listener for one row's call button, mirroring the IM listener. onClick wraps
 * recordInteraction in a closure for EventHandler.logClick, and recordInteraction wraps callUser
 * for onInteractionEvent. The call is placed only if both advice layers proceed. The adapter
 * supplies the Context and the user supplies the customer id.
 */
package com.cyrotec.app.mass.phone_book.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.phone_book.apiEntity.PhoneBookUserEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuideCallPhoneUsersAdapter$2 implements View.OnClickListener {
    /**
     * Assigned in the static block, so every instance shares one static part.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final PhoneBookUserEntity user;
    final GuideCallPhoneUsersAdapter adapter;

    static {
        initStaticJoinPoints();
    }

    GuideCallPhoneUsersAdapter$2(GuideCallPhoneUsersAdapter adapter, PhoneBookUserEntity phoneBookUserEntity) {
        this.adapter = adapter;
        this.user = phoneBookUserEntity;
    }

    private static void initStaticJoinPoints() {
        Factory factory = new Factory("GuideCallPhoneUsersAdapter.java", GuideCallPhoneUsersAdapter$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.adapter.GuideCallPhoneUsersAdapter$2", "android.view.View", "v", "", "void"), 73);
    }

    static final void callUser(GuideCallPhoneUsersAdapter$2 listener, View v, JoinPoint joinPoint) {
        // customer_id is passed twice, first converted to a String by concatenation with "" and
        // then as is, with "user_guide" as the source label.
        CallTransferManager.getInstance().call400(listener.adapter.getContext(), "user_guide", listener.user.customer_id + "", listener.user.customer_id);
    }

    static final void recordInteraction(GuideCallPhoneUsersAdapter$2 listener, View v, JoinPoint joinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new GuideCallPhoneUsersAdapter$2$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            // Like the IM listener, the real work is reachable only through this advice call.
            handler.logClick(new GuideCallPhoneUsersAdapter$2$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables escape without being declared or wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
