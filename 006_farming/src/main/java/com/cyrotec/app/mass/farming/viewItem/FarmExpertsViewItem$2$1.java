/*
 * Handles clicks on one expert cell in the expert grid, bound to that cell's entity when the
 * adapter builds the cell. A click goes first through the logClick advice, then through
 * onClick_aroundBody2 and the onInteractionEvent advice, and then reaches onClick_aroundBody0.
 * That body records the user_card stat and asks PluginWorkHelper to show the user card for the
 * entity's customer_id.
 */
package com.cyrotec.app.mass.farming.viewItem;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.farming.entity.FarmExpertEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class FarmExpertsViewItem$2$1 implements View.OnClickListener {
    final FarmExpertsViewItem$2 adapter;
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * The entity is captured when the cell is bound, so each click shows the expert that the cell
     * displayed at that time.
     */
    final FarmExpertEntity farmExpertEntity;

    static {
        // The static part is made once when the class loads and is shared by the listeners of
        // every cell.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FarmExpertsViewItem.java", FarmExpertsViewItem$2$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.viewItem.FarmExpertsViewItem$2$1", "android.view.View", "v", "", "void"), 107);
    }

    FarmExpertsViewItem$2$1(FarmExpertsViewItem$2 adapter, FarmExpertEntity farmExpertEntity) {
        this.adapter = adapter;
        this.farmExpertEntity = farmExpertEntity;
    }

    static final void onClick_aroundBody0(FarmExpertsViewItem$2$1 listener, View view, JoinPoint joinPoint) {
        StatServiceUtil.trackEventSingleParam("farming_hall", "function", "user_card");
        // The card is looked up only by customer_id; no other field of the entity is used here.
        PluginWorkHelper.showUserCard(listener.farmExpertEntity.customer_id);
    }

    static final void onClick_aroundBody2(FarmExpertsViewItem$2$1 listener, View view, JoinPoint joinPoint) {
        EventHandler aspectOf = EventHandler.aspectOf();
        Object[] objArr = new Object[]{listener, view, joinPoint};
        aspectOf.onInteractionEvent(new FarmExpertsViewItem$2$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            EventHandler aspectOf = EventHandler.aspectOf();
            Object[] objArr = new Object[]{this, view, makeJP};
            aspectOf.logClick(new FarmExpertsViewItem$2$1$AjcClosure3(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Checked exceptions from the advice chain reach the caller unchanged, because
            // rethrow$ hides them from the compiler's checks.
            throw rethrow$(e);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
