/*
 * Handles the reply to a market-category request. The callback framework calls completedResponse,
 * which casts the reply to the category response type and delegates to handleCategoryResponse.
 * That method parses the body as JSON, strips every "category_" prefix from the "result" string,
 * and stores the categories with the version captured at construction.
 */
package com.cyrotec.app.mass.search.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.api.MarketApi;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUpdateManager$1 extends APICallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Saved only after the categories are written, so a JSON parse failure leaves the
         * previously stored version in place.
         */
        final long requestedVersion;

        ConfigUpdateManager$1(long requestedVersion) {
            this.requestedVersion = requestedVersion;
        }

        @Override
        public void completedResponse(IAPIRequest request, IAPIResponse response) {
            handleCategoryResponse(
                    request,
                    (MarketApi.MarketCategoryResponse) response
            );
        }

        public void handleCategoryResponse(
                IAPIRequest request,
                MarketApi.MarketCategoryResponse response
        ) {
            // When a Robust patch is active for this method, the patched code runs instead and
            // this body is skipped.
            if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5131, new Class[]{IAPIRequest.class, MarketApi.MarketCategoryResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // An error status leaves both the stored categories and the stored version untouched.
            if (response.isStatusError()) {
                return;
            }
            SearchPrefrences pref = SearchPrefrences.getInstance();
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.toString());
                String newCategories = jsonObject.optString("result");
                // Example: "category_3,category_7" becomes "3,7"; replaceAll treats its first
                // argument as a regex, but this pattern contains no special characters.
                newCategories = newCategories.replaceAll("category_", "");
                pref.updateMarketCategories(newCategories);
                pref.saveMarketCategoryVersion(requestedVersion);
            } catch (JSONException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/search/manager/ConfigUpdateManager$1");
                e.printStackTrace();
            }
        }
    }
