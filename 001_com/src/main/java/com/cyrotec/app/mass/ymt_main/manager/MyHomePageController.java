package com.cyrotec.app.mass.ymt_main.manager;

import android.util.SparseIntArray;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.interfaces.IStagPage;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading and storage behind MyHomePagePresenter: the user center models, the user info, the
 * unread count of the "mine" entries, and the entries of the "mine" grid with the index of each
 * entry by its view id.
 */
public class MyHomePageController {
    private static final String KEY_USER_INFO = "my_home_user_info";

    public interface UnreadNotificationsCallback {
        void onUnreadLoaded(int everydayCount, int requestCounter, boolean isToday);
    }

    private final List<MyHomeItemEntity> sectionItems = new ArrayList<>();
    private int requestCounter;
    private boolean released;

    public MyHomePageController() {
        // The entries MyHomeGridItemAdapter's click listener handles, with their labels and icons.
        sectionItems.add(new MyHomeItemEntity(R.id.customer, R.drawable.contact_consultant_ic, R.string.my_home_item_customer));
        sectionItems.add(new MyHomeItemEntity(R.id.hotine, R.drawable.icon_call_service, R.string.my_home_item_hotline));
        sectionItems.add(new MyHomeItemEntity(R.id.update, R.drawable.icon_refresh, R.string.my_home_item_update));
        sectionItems.add(new MyHomeItemEntity(R.id.opinion, R.drawable.icon_feedback, R.string.my_home_item_opinion));
        sectionItems.add(new MyHomeItemEntity(R.id.rule, R.drawable.ic_account_help, R.string.my_home_item_rule));
    }

    public void fetchUserCenterModel(APICallback<UserInfoApi.UserCenterModelResponse> callback, Object tag) {
        API.fetch(new UserInfoApi.UserCenterModelRequest(), callback, (IStagPage) tag);
    }

    public void fetchUserInfo(IAPICallback callback, Object tag) {
        API.fetch(new UserInfoApi.UserInfoRequest(), callback, (IStagPage) tag);
    }

    /**
     * Asks for the unread count of the "mine" page; the callback gets the count, how many
     * requests this controller has made, and whether there is anything unread.
     */
    public void fetchUnreadNotifications(final UnreadNotificationsCallback callback) {
        requestCounter++;
        API.fetch(new UserInfoApi.UserInfoUnreadRequest("mine_page"), new APICallback<UserInfoApi.UserInfoUnreadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.UserInfoUnreadResponse response) {
                if (released || callback == null || response == null || response.isStatusError() || response.data == null) {
                    return;
                }
                int count = response.data.unread_pending_cnt;
                callback.onUnreadLoaded(count, requestCounter, count > 0);
            }
        });
    }

    public List<MyHomeItemEntity> getSectionItems() {
        return sectionItems;
    }

    public List<MyHomeItemEntity> reloadItems() {
        return sectionItems;
    }

    /**
     * Index of each entry in the list getSectionItems returns, by the entry's view id.
     */
    public SparseIntArray buildViewIdIndex() {
        SparseIntArray index = new SparseIntArray();
        for (int i = 0; i < sectionItems.size(); i++) {
            index.put(sectionItems.get(i).viewId, i);
        }
        return index;
    }

    public void saveUserInfo(UserInfoEntity userInfo) {
        if (userInfo != null) {
            YmtMainPrefrences.getMainInstance().save(KEY_USER_INFO, JsonHelper.toJson(userInfo));
        }
    }

    public void release() {
        released = true;
        API.cancelRequest(this);
    }
}
