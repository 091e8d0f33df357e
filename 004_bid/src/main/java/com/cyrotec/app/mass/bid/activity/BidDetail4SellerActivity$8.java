/*
 * Click listener that records a "chat disabled" click and shows the chat popup attached to a bid
 * purchase entity. The work passes through two AspectJ closures. onClick builds a join point and
 * hands BidDetail4SellerActivity$8$AjcClosure3 to EventHandler's logClick. That closure, when run,
 * calls handleInteraction, which hands BidDetail4SellerActivity$8$AjcClosure1 to
 * onInteractionEvent, and that closure's run calls showChatDisabledPopup. The single static join
 * point is built once, in the static initializer, and shared by every instance.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidDetail4SellerActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final BidDetail4SellerActivity activity;
    final BidPurchaseEntity entity;

    BidDetail4SellerActivity$8(BidDetail4SellerActivity activity, BidPurchaseEntity entity) {
        this.activity = activity;
        this.entity = entity;

    }

    private static  void initJoinPoints() {
        Factory factory = new Factory("BidDetail4SellerActivity.java", BidDetail4SellerActivity$8.class);
        // Describes the execution of onClick, so that makeJP in onClick can bind this listener and
        // the clicked view to it.
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidDetail4SellerActivity$8", "android.view.View", "v", "", "void"), 447);
    }

    /**
     * Holds the click's actual effect and is reached only through
     * BidDetail4SellerActivity$8$AjcClosure1. The tracking event is recorded before the null
     * check, so it is logged even when there is no popup to show. It dereferences
     * entity.action_rights, so both must be non-null.
     */
    static final  void showChatDisabledPopup(BidDetail4SellerActivity$8 bidDetail4SellerActivity$8, View v, JoinPoint thisJoinPoint) {
        StatServiceUtil.trackEventV5("bid_detail_for_seller", "click", "chat_disabled", "", "");
        if (bidDetail4SellerActivity$8.entity.action_rights.chat_popup != null) {
            PopupViewManager.getInstance().showPopupView(bidDetail4SellerActivity$8.entity.action_rights.chat_popup);
        }
    }

    static final  void handleInteraction(BidDetail4SellerActivity$8 bidDetail4SellerActivity$8, View v, JoinPoint thisJoinPoint) {
        EventHandler.aspectOf().onInteractionEvent(new BidDetail4SellerActivity$8$AjcClosure1(new Object[]{bidDetail4SellerActivity$8, v, thisJoinPoint}).linkClosureAndJoinPoint(69648));
    }

    static {
        // Runs at class load, so clickJoinPoint is set before any onClick call reads it.
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) v);
            EventHandler.aspectOf().logClick(new BidDetail4SellerActivity$8$AjcClosure3(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the advice chain throws, checked exceptions included, because
            // onClick cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
