/*
 * Handles the reply to a market-product request. completedResponse casts the reply to the product
 * response type and hands it to handleProductResponse, which caches the reply text under the
 * market id captured at construction unless the reply reports an error.
 */
package com.cyrotec.app.mass.search.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.api.MarketApi;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;

public final class SelectorFactory$1 extends APICallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Fixed when the callback is created, so the reply is cached under the market that was
         * actually requested.
         */
        final long requestedMarketId;

        SelectorFactory$1(long requestedMarketId) {
            this.requestedMarketId = requestedMarketId;
        }

        @Override
        public void completedResponse(IAPIRequest request, IAPIResponse response) {
            handleProductResponse(request, (MarketApi.MarketProductResponse) response);
        }

        public void handleProductResponse(
                IAPIRequest request,
                MarketApi.MarketProductResponse response
        ) {
            // When a Robust patch is active for this method, the patched code runs and this body
            // is skipped.
            if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5146, new Class[]{IAPIRequest.class, MarketApi.MarketProductResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // Error replies never overwrite the existing cache entry for this market.
            if (response.isStatusError()) {
                return;
            }
            SearchPrefrences.getInstance().updateCacheMarketProducts(
                    requestedMarketId,
                    response.toString()
            );
        }
    }
