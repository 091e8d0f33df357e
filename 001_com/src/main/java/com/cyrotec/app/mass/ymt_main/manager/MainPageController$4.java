/*
 * Subscriber for a freshly fetched dynamic main page structure, bound to one static page entity
 * and its index. On a non-null response it signals onStarted. The controller then posts the
 * response's events and merges its data into the entity with the cache flag false. Last, it
 * reports the entity as ready and says whether a popup came with it. A null response only triggers
 * onError.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;

import rx.functions.Action1;

public class MainPageController$4 implements Action1<MainPageApi.MainPageDynamicStructResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController controller;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback callback;
    final MainPageStaticDataEntity entity;
    final int index;
    final com.cyrotec.app.mass.ymt_main.manager.MainPageController.ParseDynamicDataCallback parseCallback;

    /**
     * The argument order differs from the cache subscriber: callback comes second here, ahead of
     * entity, index and parseCallback.
     */
    MainPageController$4(
            com.cyrotec.app.mass.ymt_main.manager.MainPageController p1,
            com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback p2,
            MainPageStaticDataEntity p3,
            int p4,
            com.cyrotec.app.mass.ymt_main.manager.MainPageController.ParseDynamicDataCallback p5) {
        this.controller = p1;
        this.callback = p2;
        this.entity = p3;
        this.index = p4;
        this.parseCallback = p5;
    }

    @Override
    public void call(MainPageApi.MainPageDynamicStructResponse response) {
        handleResponse(response);
    }

    public void handleResponse(MainPageApi.MainPageDynamicStructResponse response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15090, new Class[]{MainPageApi.MainPageDynamicStructResponse.class}, Void.TYPE).isSupported) {
            if (response != null) {
                // onEntityReady runs after mergeDynamicData, so the entity it passes has already
                // been through the merge.
                this.callback.onStarted();
                this.controller.postDynamicEvents(response);
                this.controller.mergeDynamicData(response.getData(), this.entity, this.index, this.parseCallback, false);
                this.callback.onEntityReady(this.entity);
                // This is true only when the response carries a popup object; a null popup reports
                // false.
                this.callback.onPopupChanged(response.popup != null);
            } else {
                this.callback.onError();
            }
        }
    }
}
