/*
 * Click listener on the protocol text that opens the goods' deal_url through
 * PluginWorkHelper.jump. A click reaches EventHandler.logClick wrapped in ClickInteractionClosure.
 * That closure's run calls handleClickInteraction, which wraps jumpToDealUrl in
 * JumpToDealUrlClosure for onInteractionEvent.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity activity;

    MallBuySkuActivity$6(MallBuySkuActivity activity) {
        this.activity = activity;
    }

    static final void jumpToDealUrl(MallBuySkuActivity$6 listener, View view, JoinPoint point) {
        // skuInfo is read when the click happens, not when the listener was made, so after a
        // refetch the URL comes from the newest response.
        PluginWorkHelper.jump(listener.activity.skuInfo.goods_info.deal_url);
    }

    static final void handleClickInteraction(MallBuySkuActivity$6 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$6$JumpToDealUrlClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each click and handed to both hooks inside the closure
            // state.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$6$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$6.class);
        // Runs from the static block, so the part exists before the first onClick.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$6", "android.view.View", "v", "", "void"), 396);
    }

    static {
        initStaticParts();
    }
}
