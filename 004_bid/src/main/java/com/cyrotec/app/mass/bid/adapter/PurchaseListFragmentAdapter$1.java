/*
 * Click listener for one purchase row that opens a detail page chosen by the adapter's listType
 * and the entity's bid_id, and for type 1 also by verification state and bidStatus, logging stat
 * events along the way. onClick passes a closure to EventHandler.logClick. When that closure runs,
 * it calls handleInteraction, which passes a second closure to onInteractionEvent, and that second
 * closure reaches handleItemClick. listType and bidStatus are read from the adapter at click time
 * rather than copied.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PurchaseListFragmentAdapter$1 implements View.OnClickListener {
    final PurchaseListFragmentAdapter adapter;
    final BidForSellerListEntity entity;

    PurchaseListFragmentAdapter$1(PurchaseListFragmentAdapter adapter, BidForSellerListEntity entity){
        this.adapter=adapter;
        this.entity=entity;
    }

    /**
     * Type 1 opens bid detail when bid_id > 0, else purchase detail with "2". Type 2 always opens
     * purchase detail with "4". Type 3 acts only when bid_id > 0. Type 4 opens bid detail using
     * purchase_id. Any other type does nothing. Example: listType 1, bid_id 0, verified, bidStatus
     * 1 logs purchase_ongoing, then purchase_detail, then opens purchase detail.
     */
    static final void handleItemClick(PurchaseListFragmentAdapter$1 listener, View v, JoinPoint point) {
        if(listener.adapter.listType == 1){
            if (listener.entity.bid_id > 0) {//已报价
                StatServiceUtil.trackEventV5("purchase_hall", "item_type", "my_bidden", "", listener.entity.purchase_id + "");
                PluginWorkHelper.goBidDetail4Seller(listener.entity.bid_id + "", "bided");
            } else { //去求购详情
                // Unverified users still fall through to the purchase_detail event and
                // goPurchaseDetail below; only the stat label differs.
                if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {//未登录
                    StatServiceUtil.trackEventV5("purchase_hall", "item_type", "go_to_login", "", listener.entity.purchase_id + "");
                } else {//已登录
                    if (listener.adapter.bidStatus == 2) {//已结束
                        StatServiceUtil.trackEventV5("purchase_hall", "item_type", "purchase_finished", "", listener.entity.purchase_id + "");
                    } else if (listener.adapter.bidStatus == 1) {//进行中
                        StatServiceUtil.trackEventV5("purchase_hall", "item_type", "purchase_ongoing", "", listener.entity.purchase_id + "");
                    }
                }
                StatServiceUtil.trackEventV5("purchase_detail", "source", "purchase_hall", "", "");
                PluginWorkHelper.goPurchaseDetail(listener.entity.purchase_id + "", "2");
            }
        }else if(listener.adapter.listType == 2){
            StatServiceUtil.trackEventV5("seller_bid_show_detail","type","to_bid","",listener.entity.purchase_id+"");
            StatServiceUtil.trackEventV5("purchase_detail", "source", "seller_to_bid", "", "");
            PluginWorkHelper.goPurchaseDetail(listener.entity.purchase_id + "", "4");
        }else if(listener.adapter.listType == 3){
            if (listener.entity.bid_id > 0) {//已报价
                StatServiceUtil.trackEventV5("seller_bid_show_detail","type","bided","",listener.entity.purchase_id+"");
                PluginWorkHelper.goBidDetail4Seller(listener.entity.bid_id + "", "bided");
            }
        }else if(listener.adapter.listType == 4){
            StatServiceUtil.trackEventV5("seller_bid_show_detail","type","time_over","",listener.entity.purchase_id+"");
            PluginWorkHelper.goBidDetail4Seller(listener.entity.purchase_id + "", "time_over");
        }
    }

    static final void handleInteraction(PurchaseListFragmentAdapter$1 listener, View v, JoinPoint point) {
        EventHandler.aspectOf().onInteractionEvent(new PurchaseListFragmentAdapter$1$AjcClosure1(new Object[]{listener, v,  point}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(final View v) {
        try {
            // A new JoinPoint is built on each click from the static clickJoinPoint, this listener
            // and the clicked view.
            EventHandler.aspectOf().logClick(new PurchaseListFragmentAdapter$1$AjcClosure3(new Object[]{this, v,  Factory.makeJP(clickJoinPoint,  this,  this,  v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown by the advice chain, checked or not, leaves onClick unwrapped; the
            // throw keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the compiler accepts a checked throwable here
        // without a throws clause on onClick.
        throw (T) thrown;
    }


    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("PurchaseListFragmentAdapter.java", PurchaseListFragmentAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",  factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.adapter.PurchaseListFragmentAdapter$1",  "android.view.View", "v",  "",  "void"),  96);
    }
}
