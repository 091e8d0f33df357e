/*
 * Presenter for the main page that loads the page structure and hands results to an IView.
 * loadMainPage reads cached structure through MainPageController and falls back to a network fetch
 * when the cache is empty. Either path ends in applyStaticData, which keeps the first tab as
 * currentStaticData, records its tab id and diamond-zone position, and may append a topline
 * section. It then refreshes the view and calls reloadPageStructs, which starts loadSubPage.
 * loadSubPage's callbacks update currentStaticData, post parsed sections on RxEvents under
 * "dynamic_data" and, when no popup ad is found, load the bottom rocket guide and hide loading.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.manager.MainPageController;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.List;

public class NewMainPagePresenter {
    private final IView view;
    private MainPageController controller; // 接口请求逻辑交给了MainPageController
    @Nullable
    public MainPageStaticDataEntity currentStaticData; // 当前页面结构数据源
    /**
     * Index of the first "diamond_zone" section in page_struct. It keeps its previous value, 0 at
     * first, when no such section exists.
     */
    public int diamondZoneIndex = 0;

    public NewMainPagePresenter(IView view) {
        this.view = view;
        controller = new MainPageController();
    }

    public void clearStaticData(){
        currentStaticData = null;
    }
    /**
     * A cache hit means the network is not queried in this call. The network is queried only when
     * the cache has no usable data.
     */
    public void loadMainPage() {
        boolean cacheRead = fetchMainPage(true);
        if (!cacheRead) {
            fetchMainPage(false);
        }
    }

    /**
     * size and countlimit go unchanged to MainPageController. isAllStruct decides whether the
     * popup check may trigger the rocket guide and hide loading. Nothing happens when field is
     * null.
     */
    public void loadSubPage(MainPageStaticDataEntity field,
                            int size, int countlimit, boolean isAllStruct) {
        if (field != null) {
            controller.loadSubPageDynamicData(field, size,
                    countlimit,
                    new MainPageController.GetMainSubPageDynamicDataCallback() {
                        @Override
                        public void onEntityUpdated(MainPageStaticDataEntity staticData) {
                            if (view != null){
                                currentStaticData = staticData;

                            }
                        }
                        @Override
                        public void onPopupChecked(boolean adContainsPopup) {
                            // With a popup, only the popup time for "main_page_ad" is refreshed.
                            // Without a popup and with isAllStruct true, the rocket guide loads
                            // and loading is hidden. Without a popup and with isAllStruct false,
                            // nothing runs.
                            if (isAllStruct) {
                                if(!adContainsPopup){
                                    loadBottomRocketIfLoggedIn();
                                    notifyDataChanged();
                                }
                            }
                            if (adContainsPopup) {
                                PopupViewManager.getInstance().refreshPopTime("main_page_ad");
                            }
                        }
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.getDataError();
                            }
                        }
                        @Override
                        public void onStart() {
                            if (view != null) {
                                view.onDataLoaded();
                            }
                        }
                    },
                    new MainPageController.ParseDynamicDataCallback() {
                        @Override
                        public void onParsed(MainPageDataPageStructEntity data) {
                            if (view != null) {
                                // Puts currentStaticData back to the field this load started from,
                                // then posts the parsed section so subscribers of "dynamic_data"
                                // receive it.
                                currentStaticData = field;
                                RxEvents.getInstance().post("dynamic_data", data);
                            }
                        }
                    });

        }
    }

    public ArrayList<MainPageDataPageStructEntity> buildPageStructs(ArrayList<MainPageListDataEntity> listData, String sectionId) {
        return controller.wrapListAsPageStructs(listData, sectionId);
    }


    public void loadBottomRocketIfLoggedIn() {
        if (PhoneNumberManager.getInstance().isLoggedIn()) {
            loadBottomRocket();
        }
    }


    // 加载底部火箭引导接口
    private void loadBottomRocket() {
        // The API instance is obtained for the view, and the request carries the current user id.
        APIFactory.getApiInstance(view).fetch(new UserInfoApi.BottomRocketRequest(UserInfoManager
                        .getInstance().getUserId())
                , new APICallback<UserInfoApi.BottomRocketResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.BottomRocketResponse response) {
                        // The guide is shown only when the response is not a status error and has
                        // both desc and image. It is passed as a one-element list.
                        if (!response.isStatusError()) {
                            List<BottowWheelGuideEntity> bottomRockets = new ArrayList<>();
                            if (response.bottom_wheel_guide != null &&
                                    !TextUtils.isEmpty(response.bottom_wheel_guide.desc) &&
                                    !TextUtils.isEmpty(response.bottom_wheel_guide.image)) {
                                bottomRockets.add(response.bottom_wheel_guide);
                                view.showBottomRocketGuide(bottomRockets);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 获取首页结构数据 @return 读取缓存成功返回true，否则返回false @param readLocalCache
     * 是否读取本地缓存
     */
    private boolean fetchMainPage(boolean readLocalCache) {
        MainPageController controller = new MainPageController();
        boolean cacheRead = false;
        if (readLocalCache) {
            // 加载页面结构数据
            MainPageApi.MainPageStructResponse mainPageStructResponse = controller.getBuyerMainPageCache();
            if (mainPageStructResponse != null && mainPageStructResponse.getData() != null
                    && !mainPageStructResponse.getData().isEmpty()) {
                // 解析数据
                applyStaticData(mainPageStructResponse.getData());
                cacheRead = true;
            }
        } else {
            // 加载页面结构数据
            controller.fetchBuyerMainPage(new MainPageController.GetMainPageDataCallback() {
                @Override
                public void onResult(YmtResponse response) {
                    MainPageApi.MainPageStructResponse mainPageStructResponse = (MainPageApi.MainPageStructResponse) response;
                    if (mainPageStructResponse != null && mainPageStructResponse.getData() != null
                            && !mainPageStructResponse.getData().isEmpty()) {
                        // 解析数据
                        applyStaticData(mainPageStructResponse.getData());
                    }

                }
            });
        }
        return cacheRead;
    }

    private void notifyDataChanged() {
        view.hideLoading();
    }
    /**
     * Needs currentStaticData to be set. For a page_struct of 5 sections, this calls
     * loadSubPage(currentStaticData, 5, 2, countlimit), so the flag becomes isAllStruct.
     */
    public void reloadPageStructs(boolean countlimit){
        loadSubPage(currentStaticData
                , currentStaticData.page_struct.size(), 2, countlimit);
    }
    /**
     * Uses only the first tab and throws when data is null or empty. The diamond-zone index is
     * found before the topline section is appended, so the appended section never shifts it.
     * view.onRefresh runs before the sub-page load, and the load always uses isAllStruct true.
     */
    public void applyStaticData(ArrayList<MainPageStaticDataEntity> data){
        if (data != null && data.size() > 0) {
            currentStaticData = data.get(0);
            YmtMainApp.currentTabId = currentStaticData.tab_id;
            for (int i = 0; i < currentStaticData.page_struct.size(); i++){
                if (currentStaticData.page_struct.get(i).model_type.equals("diamond_zone")){
                    diamondZoneIndex = i;
                    break;
                }
            }
            if(!ListUtil.isEmpty(currentStaticData.main_page_search_guide)){
                MainPageDataPageStructEntity diamondZoneHotWords = new MainPageDataPageStructEntity();
                diamondZoneHotWords.model_type = "topline";
                diamondZoneHotWords.top_line = currentStaticData.main_page_search_guide;
                currentStaticData.page_struct.add(diamondZoneHotWords);

            }
        } else {
            throw new RuntimeException("seller static data is null");
        }
        view.onRefresh();
        reloadPageStructs(true);
    }

    /**
     * Callbacks the presenter calls: onRefresh after structure is applied, onDataLoaded when a
     * sub-page load starts, getDataError on failure, hideLoading when no popup follows a full
     * load, and showBottomRocketGuide with the guide list.
     */
    public interface IView {
        void onRefresh();

        void hideLoading();

        void getDataError();

        void onDataLoaded();

        void showBottomRocketGuide(List<BottowWheelGuideEntity> bottomRockets);

    }

}
