/*
 * Click handler for the buy-now text, created by selectSku for one SKU in the pay-price layout. It
 * records a stats event carrying the SKU id. If the SKU has a buy_url, it opens it through
 * PluginWorkHelper.jump. Otherwise it starts the purchase activity for a result, so that
 * onActivityResult can close the detail page after a successful purchase.
 */
package com.cyrotec.app.mass.ad.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MallSkuDetailActivity$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MallSkuDetailActivity activity;
    /**
     * The SKU that was selected when this listener was created; only its id and buy_url are read.
     */
    final MarketBuySkuEntity entity;

    MallSkuDetailActivity$4(MallSkuDetailActivity mallskudetailactivity, MarketBuySkuEntity marketbuyskuentity) {
        super();
        activity = mallskudetailactivity;
        entity = marketbuyskuentity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        if (PatchProxy.proxy(new Object[]{view}, this, MallSkuDetailActivity$4.changeQuickRedirect, false, 1450, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallSkuDetailActivity$4");
        StatServiceUtil.trackEventWithParams(new String[]{"mall_sku_detail", "select", "buy_now", "related_id", (new StringBuilder()).append("").append(entity.id).toString()});
        if (!TextUtils.isEmpty(entity.buy_url)) {
            PluginWorkHelper.jump(entity.buy_url);
        } else {
            // Request code 1 equals REQUEST_CODE_BUY, which onActivityResult checks. selectSku set
            // selectedSkuId to this entity's id just before attaching this listener.
            activity.startActivityForResult(MallBuySkuActivity.buildIntent((new StringBuilder()).append("").append(activity.spuId).toString(), (new StringBuilder()).append("").append(activity.selectedSkuId).toString()), 1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
