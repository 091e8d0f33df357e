/*
 * Single callback that receives the MerchantSku item whose hot-buy entry was clicked.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import com.cyrotec.app.plugin.common.entity.MerchantSku;

public interface BuyHotListener {

    void onBuyHotClick(MerchantSku item);
}
