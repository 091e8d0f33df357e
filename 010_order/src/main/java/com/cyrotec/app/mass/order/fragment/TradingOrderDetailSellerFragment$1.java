/*
 * Recomputes the seller's total price each time the price editor reports a change, after
 * refreshing the action buttons from the same entity; it reads and writes the owning fragment's
 * package-private fields directly.
 */
package com.cyrotec.app.mass.order.fragment;

import com.cyrotec.app.mass.order.view.PriceEditView;
import com.cyrotec.app.plugin.common.util.StringUtil;

import java.math.BigDecimal;

class TradingOrderDetailSellerFragment$1 implements PriceEditView.OnPriceChangeListener {
    final TradingOrderDetailSellerFragment fragment;

    TradingOrderDetailSellerFragment$1(TradingOrderDetailSellerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPriceChange() {
        this.fragment.actionButtonView.setInfo(this.fragment.detailEntity);
        // The total is sell_price × buy_volume + sell_fees, done in BigDecimal, then converted to
        // double and divided by 100; for example 250 × 4 + 100 = 1100, which is shown as 11.0.
        this.fragment.totalPriceButton.setText(StringUtil.valueOf(BigDecimal.valueOf(this.fragment.detailEntity.getSell_price()).multiply(BigDecimal.valueOf(this.fragment.detailEntity.getBuy_volume())).add(BigDecimal.valueOf(this.fragment.detailEntity.getSell_fees())).doubleValue() / 100));
    }
}
