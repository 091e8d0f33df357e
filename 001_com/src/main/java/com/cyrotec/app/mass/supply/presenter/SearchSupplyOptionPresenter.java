/*
 * Loads option data for a supply search and caches the last response, keyed on the category,
 * product, breed and location ids. loadSupplyOptions compares the ids of its first argument with
 * the stored ones. A match with a cached response is answered at once without animation. Anything
 * else stores the new ids, drops the cache and fetches, then answers with animation using the
 * second argument's entity.
 */
package com.cyrotec.app.mass.supply.presenter;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import org.apache.http.Header;

public class SearchSupplyOptionPresenter {
    IView view;
    /**
     * -1 means nothing has been requested yet; these four ids together form the cache key.
     */
    public long productId = -1;
    public long breedId = -1;
    public long locationId = -1;
    public long categoryId = -1;
    /**
     * Set to null before each fetch, so until a fetch succeeds the next call with the same ids
     * fetches again.
     */
    @Nullable
    public IAPIResponse lastResponse;


    public SearchSupplyOptionPresenter(IView view) {

        this.view = view;
    }


    /**
     * Does nothing unless both arguments are non-null. The cache check and the request use
     * supplyOptionEntity's ids, while fetched results and errors are reported with entity and its
     * selected value.
     */
    public void loadSupplyOptions(final SupplyOptionEntity supplyOptionEntity, final SupplyOptionEntity entity) {
        if (supplyOptionEntity == null || entity == null) {
            return;
        }
        if (productId == supplyOptionEntity.product_id
                && breedId == supplyOptionEntity.breed_id
                && locationId == supplyOptionEntity.location_id
                && categoryId == supplyOptionEntity.category_id
                && lastResponse != null) { //地区、品类、产品、品种都一样,不需要更新
            // A cache hit is reported with supplyOptionEntity rather than entity, and with
            // showAnim false.
            view.supplyDataGeted(supplyOptionEntity, lastResponse, false, supplyOptionEntity.selected);
            return;
        }
        productId = supplyOptionEntity.product_id;
        breedId = supplyOptionEntity.breed_id;
        locationId = supplyOptionEntity.location_id;
        categoryId = supplyOptionEntity.category_id;
        lastResponse = null;

        // Uses an untyped APICallback, so the response arrives as a plain IAPIResponse and is
        // cached without checks.
        APIFactory.getApiInstance(view).fetch(new SupplyApi.GetSupplyOptionsRequest(categoryId, productId, breedId, locationId), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
                lastResponse = iAPIResponse;
                view.supplyDataGeted(entity, iAPIResponse, true, entity.selected);
            }

            @Override
            public void failedResponse(int iErrorCode, String strErrorMessage, Header[] headers) {
                view.supplyDataGetError(entity.selected);
            }
        });

    }

    public interface IView {

        /**
         * 获取供求选项数据成功
         */
        void supplyDataGeted(SupplyOptionEntity supplyOptionEntity, IAPIResponse response, boolean showAnim, final String selected);

        /**
         * 获取供求失败
         */
        void supplyDataGetError(String selected);
    }
}
