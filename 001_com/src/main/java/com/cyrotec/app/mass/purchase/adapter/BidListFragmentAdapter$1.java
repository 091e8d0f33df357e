/*
 * Click handler for one row of the bid list. It logs the tap, then chooses an analytics event and
 * a destination from three things: the adapter's type and subType, and the row's bid_id. It then
 * opens either bid detail or purchase detail through PluginWorkHelper. The adapter's fields are
 * read when the click happens, not when the handler is created.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BidListFragmentAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter whose type and subType are read on every click rather than copied when the row is
     * bound.
     */
    final BidListFragmentAdapter adapter;
    final BidForSellerListEntity entity;

    BidListFragmentAdapter$1(BidListFragmentAdapter adapter, BidForSellerListEntity bidForSellerListEntity) {
        this.adapter = adapter;
        this.entity = bidForSellerListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports the call as handled, nothing else runs, including the enter/exit
        // instrumentation pair below.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4283, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/purchase/adapter/BidListFragmentAdapter$1");
        // Type 1 checks for an existing bid. A positive bid_id opens the bid detail by bid id.
        // Otherwise the purchase detail opens, after an event chosen by phone binding and subType.
        if (this.adapter.type == 1) {
            if (this.entity.bid_id > 0) {
                StatServiceUtil.trackEventFull("purchase_hall", "item_type", "my_bidden", "", this.entity.purchase_id + "");
                PluginWorkHelper.goBidDetail4Seller(this.entity.bid_id + "", "bided");
            } else {
                // An unbound phone number logs go_to_login but still falls through to the purchase
                // detail navigation. A subType other than 1 or 2 logs no item_type event at all.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    StatServiceUtil.trackEventFull("purchase_hall", "item_type", "go_to_login", "", this.entity.purchase_id + "");
                } else if (this.adapter.subType == 2) {
                    StatServiceUtil.trackEventFull("purchase_hall", "item_type", "purchase_finished", "", this.entity.purchase_id + "");
                } else if (this.adapter.subType == 1) {
                    StatServiceUtil.trackEventFull("purchase_hall", "item_type", "purchase_ongoing", "", this.entity.purchase_id + "");
                }
                StatServiceUtil.trackEventFull("purchase_detail", "source", "purchase_hall", "", "");
                PluginWorkHelper.goPurchaseDetail(this.entity.purchase_id + "", "2");
            }
        } else if (this.adapter.type == 2) {
            StatServiceUtil.trackEventFull("seller_bid_show_detail", "type", "to_bid", "", this.entity.purchase_id + "");
            StatServiceUtil.trackEventFull("purchase_detail", "source", "seller_to_bid", "", "");
            PluginWorkHelper.goPurchaseDetail(this.entity.purchase_id + "", "4");
        } else if (this.adapter.type == 3) {
            if (this.entity.bid_id > 0) {
                StatServiceUtil.trackEventFull("seller_bid_show_detail", "type", "bided", "", this.entity.purchase_id + "");
                PluginWorkHelper.goBidDetail4Seller(this.entity.bid_id + "", "bided");
            }
        } else if (this.adapter.type == 4) {
            StatServiceUtil.trackEventFull("seller_bid_show_detail", "type", "time_over", "", this.entity.purchase_id + "");
            // Type 4 passes purchase_id, not bid_id, as the id for the bid detail, tagged
            // time_over.
            PluginWorkHelper.goBidDetail4Seller(this.entity.purchase_id + "", "time_over");
        }
        // Paired with onClickEventEnter above and reached on every path that got past the patch
        // check.
        NBSActionInstrumentation.onClickEventExit();
    }
}
