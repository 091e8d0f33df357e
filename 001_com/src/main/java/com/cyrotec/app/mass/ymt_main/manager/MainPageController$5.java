/*
 * Subscriber for a cached dynamic main page structure, bound to one static page entity and its
 * index. For a non-null response it posts the events and merges the data into the entity with the
 * cache flag true, then reports the entity as ready. Unlike the network subscriber, it sends no
 * onStarted, popup or error signal, and it ignores a null response.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;

import rx.functions.Action1;

public class MainPageController$5 implements Action1<MainPageApi.MainPageDynamicStructResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController controller;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback callback;
    final MainPageStaticDataEntity entity;
    final int index;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.ParseDynamicDataCallback parseCallback;

    /**
     * Parameters arrive as controller, entity, index, parseCallback, callback, which is a
     * different order from the network subscriber.
     */
    MainPageController$5(
            com.cyrotec.app.mass.ymt_main.manager.MainPageController p1,
            MainPageStaticDataEntity p2,
            int p3,
            com.cyrotec.app.mass.ymt_main.manager.MainPageController.ParseDynamicDataCallback p4,
            com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback p5) {
        this.controller = p1;
        this.entity = p2;
        this.index = p3;
        this.parseCallback = p4;
        this.callback = p5;
    }

    @Override
    public void call(MainPageApi.MainPageDynamicStructResponse response) {
        handleCacheResponse(response);
    }

    public void handleCacheResponse(MainPageApi.MainPageDynamicStructResponse response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15091, new Class[]{MainPageApi.MainPageDynamicStructResponse.class}, Void.TYPE).isSupported) {
            if (response != null) {
                this.controller.postDynamicEvents(response);
                // The final true marks this merge as coming from cache, where the network path
                // passes false.
                this.controller.mergeDynamicData(response.getData(), this.entity, this.index, this.parseCallback, true);
                this.callback.onEntityReady(this.entity);
            }
        }
    }
}
