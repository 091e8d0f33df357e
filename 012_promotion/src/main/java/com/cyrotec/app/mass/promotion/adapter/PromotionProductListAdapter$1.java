/*
 * Handles clicks on one product row and routes each click through two event-handler stages before
 * the work is done. onClick builds a join point and hands a closure to EventHandler.logClick.
 * Running that closure calls recordInteraction, which hands a second closure to
 * onInteractionEvent, and running that one calls handleClick. handleClick records a tracking
 * event. For a product with a nonzero supply id, it also shows a progress dialog and sends the
 * coupon-eligibility request.
 */
package com.cyrotec.app.mass.promotion.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.promotion.PromotionActivity;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionProductEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PromotionProductListAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused by every onClick call.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final PromotionProductEntity entity;
    final PromotionProductListAdapter adapter;

    static {
        initStaticParts();
    }

    PromotionProductListAdapter$1(PromotionProductListAdapter adapter, PromotionProductEntity promotionProductEntity) {
        this.adapter = adapter;
        this.entity = promotionProductEntity;
    }

    static final void recordInteraction(PromotionProductListAdapter$1 listener, View row, JoinPoint thisJoinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] args = new Object[]{listener, row, thisJoinPoint};
        handler.onInteractionEvent(new PromotionProductListAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(PromotionProductListAdapter$1 listener, View row, JoinPoint thisJoinPoint) {
        StatServiceUtil.trackEventSingleParam("promotion_i_publish", "function", "product_list_click");
        // A zero supply id stops here, after the tracking event, with no dialog and no request.
        if (listener.entity.supply_id != 0) {
            ((PromotionActivity) PromotionProductListAdapter.accessContext(listener.adapter)).showProgressDialog();
            API.fetch(new PromotionApi.JudgeCouponProductRequest(listener.entity.supply_id), new PromotionProductListAdapter$1$1(listener));
        }
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PromotionProductListAdapter.java", PromotionProductListAdapter$1.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.promotion.adapter.PromotionProductListAdapter$1", "android.view.View", "v", "", "void"), 112);
    }

    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] args = new Object[]{this, v, point};
            handler.logClick(new PromotionProductListAdapter$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Checked throwables from the handler chain leave onClick as they are, even though
            // onClick declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
