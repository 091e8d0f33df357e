/*
 * Loads the mall list through a request supplied by the attached view, reading the cache first,
 * and delivers the result on the Android main thread. A good response is split in two: the
 * suspended entity goes straight to the view, and every card group is flattened into one list,
 * sorted and handed over. Failed requests and error responses are dropped silently, so the view
 * keeps whatever it last showed.
 */
package com.cyrotec.app.mass.mall.manager;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.mall.apiEntity.MallCardsEntity;
import com.cyrotec.app.mass.mall.apiEntity.MallSuspendedEntity;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.RxAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MallListDataStore {
    /**
     * Set in the constructor and cleared by detachView; fetchMallList and handleResponse call it
     * without a null check, so it must stay attached while a refresh or response is pending.
     */
    IMallListView view;

    public static final String ON_SUSPENDED_CHANGED = "OnSuspendedChanged";
    public static final String ON_MALL_CARDS_CHANGED = "OnMallCardsChanged";
    public static final String REFRESH_DATA = "refresh_data";

    public MallListDataStore(IMallListView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Only REFRESH_DATA triggers work; any other type string falls through the switch and is
     * ignored.
     */
    public void onEvent(String type) {
        switch (type) {
            case REFRESH_DATA:
                fetchMallList();
                break;
        }
    }

    private void fetchMallList() {
        RxAPI.fetchOverCache(view.onRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleResponse(response), throwable -> {
                    // 忽略
                });
    }

    void handleResponse(MallApi.MallListResponse response) {
        // Returning here means neither view callback fires for this response.
        if (response == null || response.isStatusError()) {
            // 忽略
            return;
        }

        // Sent before the cards check, so it is delivered even when cards is null, and the entity
        // itself may be null.
        view.onSuspendedChanged(response.suspended);

        MallCardsEntity cards = response.cards;
        // cards 过来之后，拿出全部的 Entity 进行合并、排序，然后发给视图
        if (cards != null) {
            List entities = new ArrayList<>();
            if (cards.banner != null) {
                entities.addAll(cards.banner);
            }
            if (cards.broadcast != null) {
                entities.addAll(cards.broadcast);
            }
            if (cards.suggest_spu != null) {
                entities.addAll(cards.suggest_spu);
            }
            if (cards.spu != null) {
                entities.addAll(cards.spu);
            }
            if (cards.sku != null) {
                entities.addAll(cards.sku);
            }
            if (cards.product_spu != null) {
                entities.addAll(cards.product_spu);
            }
            if (cards.desc != null) {
                // desc is a single entity rather than a list, hence add instead of addAll.
                entities.add(cards.desc);
            }
            if (cards.suggest_product != null) {
                entities.addAll(cards.suggest_product);
            }
            // Raw list, so every element must be Comparable with the others; the final order comes
            // from the entities' own compareTo, not from the group order above.
            Collections.sort(entities);
            view.onMallCardsChanged(entities);
        }
    }

    public interface IMallListView {

        IAPIRequest<MallApi.MallListResponse> onRequest();

        void onSuspendedChanged(MallSuspendedEntity suspendedEntity);

        void onMallCardsChanged(List<? extends YmtCommonRecyclerAdapter.IViewItem> entity);
    }
}
