/*
 * Keeps the stored market category list in step with a server version number: updateIfNeeded
 * compares the reported version with the saved one, and only when the reported one is newer it
 * requests the categories through a callback and stores them together with that version.
 */
package com.cyrotec.app.mass.search.manager;

import android.annotation.SuppressLint;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.search.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdateManager {

    @SuppressLint("UIThread SharedPreferences")
    public static void updateIfNeeded(UpdateConfigVersionEntity result) {
        long version = SearchPrefrences.getInstance().getMarketCategoryVersion();
        // The test is strictly greater: with 3 saved, a reported 5 triggers a fetch, while 3 or
        // lower does nothing.
        if(result.hq_category_version > version){
            fetchMarketCategories(result.hq_category_version);
        }
    }

    private static void fetchMarketCategories(final long version) {
        API.fetchWithCallback(new MarketApi.MarketCategoryRequest(), new APICallback<MarketApi.MarketCategoryResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MarketApi.MarketCategoryResponse response) {
                if(!response.isStatusError()){
                    SearchPrefrences preferences = SearchPrefrences.getInstance();
                    try {
                        // The response is turned back into JSON text, and every "category_"
                        // substring is removed from its "result" string before storing.
                        String result = new JSONObject(response.toString()).optString("result")
                                .replaceAll("category_", "");
                        preferences.updateMarketCategories(result);
                        // The version is saved after the categories, so a parse failure keeps the
                        // old version and the next check fetches again.
                        preferences.saveMarketCategoryVersion(version);
                    } catch (JSONException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/search/manager/ConfigUpdateManager$1");
                        e.printStackTrace();
                    }
                }

            }
        }, "");
    }
}
