package com.cyrotec.app.mass.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.adapter.OrderListAdapter;
import com.cyrotec.app.mass.order.entity.OrderDetailEntity;
import com.cyrotec.app.mass.order.entity.OrderListEntity;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.mass.order.manager.TradingOrderBtnActionManager;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.util.ArrayList;

/**
 * The action buttons at the foot of an order detail: one button a detail action, styled as the
 * order list styles its buttons, each handing its action to TradingOrderBtnActionManager with the
 * order's data. Without actions the row is hidden.
 */
public class TradingOrderDetailActionButtonView extends LinearLayout {

    public TradingOrderDetailActionButtonView(Context context) {
        this(context, null);
    }

    public TradingOrderDetailActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setInfo(OrderDetailEntity detail) {
        removeAllViews();
        ArrayList<OrderListEntity.ActionEntity> actions = detail == null ? null : detail.getActions();
        if (actions == null || actions.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int padding = getResources().getDimensionPixelSize(R.dimen.px_24);
        for (OrderListEntity.ActionEntity action : actions) {
            TextView btn = new TextView(getContext());
            btn.setText(action.text);
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(padding, padding / 2, padding, padding / 2);
            OrderListAdapter.applyActionStyle(btn, action.style);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            addView(btn, params);
            final StatusActionParamsEntity entity = buildParams(detail, action.action);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradingOrderBtnActionManager.getInstance().handleAction(entity);
                }
            });
        }
    }

    /**
     * The same data the order list hands over for a row. User type 1 (buyer) deals with the
     * seller, 2 (seller) with the buyer; the action manager reads type the same way.
     */
    private static StatusActionParamsEntity buildParams(OrderDetailEntity detail, int action) {
        StatusActionParamsEntity entity = new StatusActionParamsEntity(detail.getOrder_id() + "", action);
        entity.isFromOrderList = false;
        entity.type = detail.getUser_type();
        entity.customer_id = detail.getUser_type() == OrderDetailEntity.USER_TYPE_BUYER ? detail.getSeller_id() : detail.getBuyer_id();
        entity.order_status = detail.getOrder_status();
        entity.order_name = detail.getProduct_name();
        entity.order_info = detail.getBuy_volume() + StringUtil.getUnit(detail.getVolume_unit()) + " "
                + (detail.getSell_price() / 100.0) + StringUtil.getPriceUnit(detail.getPrice_unit());
        entity.total_price = (long) detail.getCost();
        entity.refund_id = detail.getRefund_id();
        entity.oldBankId = detail.getOld_bank_id();
        entity.buyer_name = detail.getBuyer_name();
        entity.seller_name = detail.getSeller_name();
        entity.buyer_avatar = detail.getBuyer_avatar();
        entity.seller_avatar = detail.getSeller_avatar();
        entity.sell_price = detail.getSell_price();
        entity.price_unit = detail.getPrice_unit();
        entity.buy_volume = detail.getBuy_volume();
        entity.order_created_time = detail.getOrder_timestamp();
        entity.trans_category = detail.getTrans_category();
        entity.sell_fees = detail.getSell_fees();
        entity.sell_fees_detail = detail.getSell_fees_detail();
        entity.sell_fees_imgs = detail.getSell_fees_imgs();
        return entity;
    }
}
