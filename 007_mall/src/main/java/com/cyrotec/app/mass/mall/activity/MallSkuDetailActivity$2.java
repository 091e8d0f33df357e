/*
 * Handles the response to the market-buy request sent by fetchSkuDetail. On success it stores the
 * result on the activity, chooses which SKU to show as selected and then calls refreshContent. On
 * failure or an error status it only closes the progress dialog, so the screen keeps whatever it
 * showed before.
 */
package com.cyrotec.app.mass.mall.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;

import org.apache.http.Header;

class MallSkuDetailActivity$2 extends APICallback<MallApi.MarketBuyResponse> {
    final MallSkuDetailActivity outerActivity;

    MallSkuDetailActivity$2(MallSkuDetailActivity activity) {
        outerActivity = activity;
    }

    public void completedResponse(IAPIRequest iAPIRequest, MallApi.MarketBuyResponse iapiResponse) {
        handleMarketBuyResponse(iAPIRequest, iapiResponse);
    }

    public void handleMarketBuyResponse(IAPIRequest request, MallApi.MarketBuyResponse response) {
        // The dialog is closed first so that it is dismissed on every success path, including the
        // early return below.
        outerActivity.dismissProgressDialog();
        // An error status or a null result returns before marketBuyResult is replaced, so the
        // previous data and views stay in place and refreshContent is not called.
        if (response.isStatusError() || response.result == null) {
            return;
        }
        outerActivity.marketBuyResult = response.result;
        if (outerActivity.marketBuyResult != null && outerActivity.marketBuyResult.sku_list != null) {
            // Selection falls through three tiers: first the SKU whose id equals selectedSkuId,
            // then the first SKU with default_selected == 1, then the first SKU in the list.
            // Example: with selectedSkuId 0 and a list [a(default 0), b(default 1)], the first
            // loop finds nothing and the second picks b.
            boolean hasDefault = false;
            for (MarketBuySkuEntity entity : outerActivity.marketBuyResult.sku_list) {
                if (entity.id == outerActivity.selectedSkuId) {
                    outerActivity.showSelectedSku(entity);
                    hasDefault = true;
                    break;
                }
            }
            if (!hasDefault) {
                for (MarketBuySkuEntity entity : outerActivity.marketBuyResult.sku_list) {
                    if (entity.default_selected == 1) {
                        outerActivity.showSelectedSku(entity);
                        hasDefault = true;
                        break;
                    }
                }
            }
            // The size check keeps get(0) from throwing on an empty list. In that case no SKU is
            // selected and the bottom bar keeps its earlier state.
            if (!hasDefault && outerActivity.marketBuyResult.sku_list.size() != 0) {
                outerActivity.showSelectedSku(outerActivity.marketBuyResult.sku_list.get(0));
            }
        }
        outerActivity.refreshContent();
    }

    @Override
    public void failedResponse(int i, String s, Header[] headerArr) {
        // The superclass handling runs before the dialog is closed.
        super.failedResponse(i, s, headerArr);
        outerActivity.dismissProgressDialog();
    }
}
