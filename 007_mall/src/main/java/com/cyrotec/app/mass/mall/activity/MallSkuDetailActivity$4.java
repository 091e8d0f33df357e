/*
 * Buy-now listener that showSelectedSku attaches for one purchasable SKU. A click passes through
 * logClick and then onInteractionEvent advice, the same two-layer closure chain as the other click
 * listeners, before reaching trackAndJump. trackAndJump records a statistics event carrying the
 * SKU id. It then either hands the SKU's buy_url to PluginWorkHelper.jump or opens
 * MallBuySkuActivity for a result. That result comes back to
 * MallSkuDetailActivity.onActivityResult.
 */
package com.cyrotec.app.mass.mall.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class MallSkuDetailActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT = null;
    final MallSkuDetailActivity outerActivity;
    /**
     * Holds the SKU that was shown when the listener was created; showSelectedSku builds a new
     * listener for each SKU it shows, so this value is never changed afterwards.
     */
    final MarketBuySkuEntity skuEntity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MallSkuDetailActivity.java", MallSkuDetailActivity$4.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.mall.activity.MallSkuDetailActivity$4",
                "android.view.View", "v", "", "void"), 211);
    }

    MallSkuDetailActivity$4(MallSkuDetailActivity activity, MarketBuySkuEntity marketBuySkuEntity) {
        outerActivity = activity;
        this.skuEntity = marketBuySkuEntity;
    }

    static final void trackAndJump(MallSkuDetailActivity$4 listener, View view, JoinPoint joinPoint) {
        // The event carries the SKU id as a string; for example, id 42 becomes "42".
        StatServiceUtil.trackEventMultiParams(new String[]{"mall_sku_detail", "function", "buy_now", "supply_id", listener.skuEntity.id + ""});
        // A non-empty buy_url takes priority. Only when it is null or empty does the in-app
        // purchase screen open.
        if (!TextUtils.isEmpty(listener.skuEntity.buy_url)) {
            PluginWorkHelper.jump(listener.skuEntity.buy_url);
        } else {
            // Passes the activity's current spuId and selectedSkuId as strings. Request code 1
            // equals REQ_CODE_BUY_SKU, so a RESULT_OK reply makes the detail screen pass RESULT_OK
            // on and finish.
            listener.outerActivity.startActivityForResult(MallBuySkuActivity.getIntent2Me("" + listener.outerActivity.spuId, "" + listener.outerActivity.selectedSkuId), 1);
        }
    }

    static final void handleClickAspect(MallSkuDetailActivity$4 listener, View view, JoinPoint joinPoint) {
        EventHandler handler = EventHandler.aspectOf();
        // The order must match the casts in AjcClosure1.run: listener, view, join point.
        Object[] closureState = {listener, view, joinPoint};
        handler.onInteractionEvent(((AroundClosure) new MallSkuDetailActivity$4$AjcClosure1(closureState))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            EventHandler handler = EventHandler.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            handler.logClick(((AroundClosure) new MallSkuDetailActivity$4$AjcClosure3(closureState))
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Checked throwables from the advice escape onClick unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
