/*
 * Supplies the promotion main-page structure as an RxJava Observable. getCachedMainPageData
 * prefers a copy stored in PromotionPrefrences; if there is none, it requests the structure from
 * MainPageApi with the "promotion" type. A network fetch writes the response into preferences
 * before it emits, so later getCachedMainPageData calls can be served without a request.
 */
package com.cyrotec.app.mass.promotion.manager;

import com.cyrotec.app.mass.promotion.PromotionPrefrences;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class PromotionMainDataManager {
    public static final String TYPE_PROMOTION = "promotion";

    public static Observable<ArrayList<MainPageStaticDataEntity>> getCachedMainPageData() {
        // If parsing gives null, or the parsed response has no data list, the method falls back to
        // a network fetch.
        MainPageApi.MainPageStructResponse cachedData = JsonHelper.fromJson(PromotionPrefrences.getInstance().getMainData(), MainPageApi.MainPageStructResponse.class);
        if (cachedData != null && cachedData.getData() != null) {
            return Observable.just(cachedData.getData());
        } else {
            return fetchMainPageData();
        }
    }

    public static Observable<ArrayList<MainPageStaticDataEntity>> fetchMainPageData() {
        MainPageApi.MainPageStructRequest mainPageStructRequest = new MainPageApi.MainPageStructRequest(TYPE_PROMOTION);
        return RxAPI.fetch(mainPageStructRequest).doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                MainPageApi.MainPageStructResponse response = (MainPageApi.MainPageStructResponse) o;
                // The cache stores response.toString(), and getCachedMainPageData reads it back
                // with JsonHelper.fromJson. That string form must therefore parse as a
                // MainPageStructResponse for the cache to be used.
                PromotionPrefrences.getInstance().setMainData(response.toString());
            }
        }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                // Emits only the data list and drops the response wrapper; the list may be null if
                // the response has none.
                return Observable.just(((MainPageApi.MainPageStructResponse) o).getData());
            }

        });
    }
}
