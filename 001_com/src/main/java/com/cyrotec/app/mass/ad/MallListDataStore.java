/*
 * Loads the mall home list and pushes it to an attached view. A view implementing IMallListView
 * supplies the request and receives the results; onEvent with the refresh action starts a load,
 * which runs on the main thread and ends in handleResponse. detach clears the shared view
 * reference, so a response that arrives afterwards updates nothing.
 */
package com.cyrotec.app.mass.ad;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MallListDataStore{
    public final static String refreshDataAction = "refresh_data";
    public final static String mallCardsChangedEvent = "OnMallCardsChanged";
    public final static String suspendedChangedEvent = "OnSuspendedChanged";

    IMallListView view;

    public MallListDataStore(IMallListView view) {
        this.view = view;
    }

    public void detach(){
        view = null;
    }

    /**
     * Only the refresh action does anything; any other string is ignored. It must be called while
     * a view is attached, because loading reads the view to build the request.
     */
    public void onEvent(String action){
        switch (action){
            case refreshDataAction:
                loadMallList();
                break;
        }
    }

    private void loadMallList(){
        RxAPIFactory.getRxAPI(view)
                .fetchOverCache(view.createRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleResponse,
                        MallListDataStore::handleError);
    }

    private static void handleError(Throwable error){

    }

    /**
     * The suspended entity is passed on even when it is null or the cards are missing, so the view
     * decides whether to hide it.
     */
    void handleResponse(MallApi.MallListResponse response){
        // the view may already be detached when the response arrives
        if (response != null && !response.isStatusError() && view != null) {
            view.showSuspended(response.suspended);

            MallCardsEntity entity = response.cards;
            if (entity != null) {
                // Every non-null group is appended in a fixed order, and desc is added as a single
                // item. For example, two banners plus three spu cards give five items before
                // sorting.
                List items = new ArrayList<>();
                if (entity.banner != null) {
                    items.addAll(entity.banner);
                }
                if (entity.broadcast != null) {
                    items.addAll(entity.broadcast);
                }
                if (entity.suggest_spu != null) {
                    items.addAll(entity.suggest_spu);
                }
                if (entity.spu != null) {
                    items.addAll(entity.spu);
                }
                if (entity.sku != null) {
                    items.addAll(entity.sku);
                }
                if (entity.product_spu != null) {
                    items.addAll(entity.product_spu);
                }
                if (entity.desc != null){
                    items.add(entity.desc);
                }
                if (entity.suggest_product != null) {
                    items.addAll(entity.suggest_product);
                }
                // The raw list is sorted by the items' own natural ordering, so every element must
                // be Comparable. The sort is stable, so equal items keep the order in which their
                // groups were appended.
                Collections.sort(items);

                view.showItems(items);
            }
        }
    }

    /**
     * The view both creates each request and renders the results, and the store calls it on the
     * main thread.
     */
    public interface IMallListView{
        IAPIRequest<MallApi.MallListResponse> createRequest();

        void showSuspended(MallSuspendedEntity suspended);

        void showItems(List<? extends YmtCommonRecyclerAdapter.IViewItem> items);
    }
}
