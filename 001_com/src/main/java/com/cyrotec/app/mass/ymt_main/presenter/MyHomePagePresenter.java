/*
 * Connects the personal home page view to MyHomePageController. The load methods start controller
 * fetches and pass usable results on to the MyHomePageView callbacks. The getters and
 * updateUserInfo hand their work straight to the controller. Responses that fail, carry a status
 * error or hold no dynamic models are dropped without notifying the view. The controller is
 * created together with the presenter and released in onDestroy.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.util.SparseIntArray;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserCenterModelResultEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.mass.ymt_main.manager.MyHomePageController;
import com.cyrotec.app.mass.ymt_main.viewItem.DynamicModelViewItem;
import com.cyrotec.app.plugin.common.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHomePagePresenter implements BasePresenter{

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    private MyHomePageController controller = new MyHomePageController();
    private MyHomePageView view;

    public MyHomePagePresenter(MyHomePageView view) {
        this.view = view;
    }

    /**
     * Lifecycle hook from BasePresenter that releases the controller; the presenter still holds
     * its view reference afterwards.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.release();
        }
    }

    public interface MyHomePageView{

        void onUserInfoLoaded(UserInfoApi.UserInfoResponse response);

        void onDynamicModelsLoaded(ArrayList<DynamicModelViewItem> dynamic_model);

        void onUnreadNotificationsUpdated(int everydayCount, int requestCounter, boolean isToday);

    }


    /**
     * Fetches the user center model and forwards only a non-empty dynamic_model list. A null
     * response, a status error or a missing result ends the callback without any notice. The view
     * is passed to the controller alongside the callback.
     */
    public void loadUserCenterModel() {
        controller.fetchUserCenterModel(new APICallback<UserInfoApi.UserCenterModelResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.UserCenterModelResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                UserCenterModelResultEntity result = response.result;
                if (result == null || ListUtil.isEmpty(result.dynamic_model)) {
                    return;
                }
                view.onDynamicModelsLoaded(response.result.dynamic_model);
            }
        },view);
    }

    public List<MyHomeItemEntity> getHomeItems(){
        return controller.getSectionItems();
    }


    /**
     * Passes the controller's three unread values to the view unchanged, and skips the call when
     * no view is attached.
     */
    public void loadUnreadNotifications() {
        controller.fetchUnreadNotifications(new MyHomePageController.UnreadNotificationsCallback() {
            @Override
            public void onUnreadLoaded(int everydayCount, int requestCounter, boolean isToday) {
                if (view != null) {
                    view.onUnreadNotificationsUpdated(everydayCount,requestCounter,isToday);
                }
            }
        });
    }

    /**
     * Acts only in completedResponse. A response whose success flag is false is ignored, and
     * responseData is cast to UserInfoResponse, so the controller has to deliver that type for
     * this request.
     */
    public void loadUserInfo() {
        controller.fetchUserInfo(new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (!response.success) {
                    return;
                }

                if (view != null) {
                    UserInfoApi.UserInfoResponse userInfoResponse = (UserInfoApi.UserInfoResponse) response.responseData;
                    view.onUserInfoLoaded(userInfoResponse);
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        },view);
    }


    /**
     * Returns the SparseIntArray from the controller's buildViewIdIndex as it is.
     */
    public SparseIntArray getUnreadCounts(){
        return controller.buildViewIdIndex();
    }

    /**
     * Returns the list from the controller's reloadItems, whereas getHomeItems returns the
     * controller's getSectionItems.
     */
    public  List<MyHomeItemEntity> getCachedHomeItems(){
        return controller.reloadItems();
    }

    /**
     * Hands the entity to the controller's saveUserInfo; no view callback follows.
     */
    public void updateUserInfo(UserInfoEntity userInfo){
        controller.saveUserInfo(userInfo);
    }
}
