/*
 * Passes sub-page requests from a view to a MainPageController and hands the results back to that
 * view. Dynamic data arrives either as an updated static entity or as parsed page data, and sku
 * list answers are shown with loading turned off. The view is held until detach, after which late
 * callbacks are dropped by the null checks.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.manager.MainPageController;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;

import java.util.ArrayList;

public class MainSubPagePresenter implements BasePresenter {
    /**
     * Null after detach; each callback checks it before use.
     */
    @Nullable
    MainSubPageView view;
    private MainPageController controller;

    public MainSubPagePresenter(MainSubPageView view) {
        this.view = view;
        controller = new MainPageController();
    }

    @Override
    public void detach() {
        this.view = null;
    }

    public void loadDynamicData(MainPageStaticDataEntity data, int pageOffset, int pageSize) {
        // A null entity makes no request and no callback.
        if (data == null) {
            return;
        }
        // Only onEntityUpdated and onParsed reach the view; the start, error and popup results are
        // ignored here.
        controller.loadSubPageDynamicData(data, pageOffset, pageSize, new MainPageController.GetMainSubPageDynamicDataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEntityUpdated(MainPageStaticDataEntity updatedEntity) {
                if (view != null) {
                    view.showStaticData(updatedEntity);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onPopupChecked(boolean showPopup) {
            }
        }, new MainPageController.ParseDynamicDataCallback() {
            @Override
            public void onParsed(MainPageDataPageStructEntity mainPageDataPageStructEntity) {
                if (view != null) {
                    view.showPageData(mainPageDataPageStructEntity);
                }
            }
        });
    }

    public void loadMainPageData(MainPageStaticDataEntity staticDataEntity, MainPageListTitleEntity data, int from, int size, int showNum, boolean fromNet) {

        controller.fetchSkuList(staticDataEntity, data, from, size, showNum, fromNet, new MainPageController.GetMainPageDataCallback() {
            @Override
            public void onResult(YmtResponse response) {
                // The response is cast to MainPageSkuListResponse, so any other YmtResponse
                // subtype would throw ClassCastException here.
                MainPageApi.MainPageSkuListResponse skuListResponse = (MainPageApi.MainPageSkuListResponse) response;
                if (view != null) {
                    // hasMore is always passed as false, and loading is turned off only after the
                    // list is shown.
                    view.showSkuList(skuListResponse, data, false);
                    view.setLoading(false);
                }
            }
        });
    }

    /**
     * 将数据包装成MainPageDataPageStructEntity格式
     */
    public ArrayList<MainPageDataPageStructEntity> buildPageStructs(ArrayList<MainPageListDataEntity> entities, String title) {
        // The conversion is done entirely by the controller; this only forwards the entities and
        // title.
        return controller.wrapListAsPageStructs(entities, title);
    }

    public interface MainSubPageView {
        void showStaticData(MainPageStaticDataEntity staticDataEntity);

        void showSkuList(MainPageApi.MainPageSkuListResponse response, MainPageListTitleEntity listTitleEntity, boolean hasMore);

        void setLoading(boolean loading);

        void showPageData(MainPageDataPageStructEntity mainPageDataPageStructEntity);
    }

}
