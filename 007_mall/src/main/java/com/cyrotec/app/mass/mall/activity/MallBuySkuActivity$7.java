/*
 * Click listener on the SKU info block. It records a stat event and opens MallSkuDetailActivity
 * for the current goods and SKU. As with the other listeners, the click first goes to
 * EventHandler.logClick and then to onInteractionEvent, and only then does showSkuDetail run.
 */
package com.cyrotec.app.mass.mall.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MallBuySkuActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final MallBuySkuActivity activity;
    /**
     * The SKU entity captured when renderSkuInfo built this listener; a later render replaces the
     * listener along with its entity.
     */
    final MarketBuySkuEntity entity;

    MallBuySkuActivity$7(MallBuySkuActivity activity, MarketBuySkuEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    static final void showSkuDetail(MallBuySkuActivity$7 listener, View view, JoinPoint point) {
        // The event is tracked before the detail page starts and uses the captured entity's id as
        // supply_id.
        StatServiceUtil.trackEventMultiParams(new String[]{"mall_buy_sku", "function", "see_sku_info", "supply_id", listener.entity.id + ""});
        // spuId and skuId are read from the activity at click time, so they follow any change made
        // by onNewIntent, while the tracked entity stays the one captured at render.
        listener.activity.startActivity(MallSkuDetailActivity.getIntent2Me(listener.activity.spuId, 0L, listener.activity.skuId));
    }

    static final void handleClickInteraction(MallBuySkuActivity$7 t, View v, JoinPoint j) {
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = new Object[]{t, v, j};
        handler.onInteractionEvent((new MallBuySkuActivity$7$ShowSkuDetailClosure(state)).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            // A new join point is built for each click from the static part and the clicked view.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            EventHandler handler = EventHandler.aspectOf();
            Object[] state = new Object[]{this, v, point};
            handler.logClick((new MallBuySkuActivity$7$ClickInteractionClosure(state)).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity$7.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity$7", "android.view.View", "v", "", "void"), 402);
    }

    static {
        initStaticParts();
    }
}
