/*
 * Callback interface that hands a chosen MerchantSku to whoever implements onBuyHotSku.
 */
package com.cyrotec.app.mass.user_auth.linstener;

import com.cyrotec.app.plugin.common.entity.MerchantSku;

public interface BuyHotListener {
	void onBuyHotSku(MerchantSku sku);
}
