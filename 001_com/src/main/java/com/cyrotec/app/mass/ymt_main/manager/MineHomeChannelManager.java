/*
 * Single shared instance that fetches statistics, unread counts and profile data for the current
 * user, then passes the results to callbacks or RxEvents. Each fetch goes through RxAPIFactory
 * with this instance. It drops status-error responses with filter, switches to the main thread and
 * delivers, and errors are swallowed at every stage. Statistics and unread counts are fetched only
 * when a phone number is bound, and unread counts only for the seller role. The profile fetch
 * posts a boolean new-fans flag under the caller's tag.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.api.StatisticsEntity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UnreadEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserInfoEntity;
import com.cyrotec.app.rxbus.RxEvents;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Home页订阅更新用户信息单例类
 */

public class MineHomeChannelManager {
    /**
     * Private, so the holder's instance is the only one.
     */
    private MineHomeChannelManager() {
    }

    public static MineHomeChannelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * instance lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final MineHomeChannelManager INSTANCE = new MineHomeChannelManager();
    }

    public void fetchStatistics(final StatisticsCallBack statisticsCallBack) {
        // When no phone number is bound, nothing is requested and the callback is never called.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) { //登录的情况下
            UserInfoApi.UserInfoStatisticsRequest infoRequest = new UserInfoApi.UserInfoStatisticsRequest();
            RxAPIFactory.getRxAPI(this).fetch(infoRequest)
                    .doOnError(throwable -> onStatisticsFetchError(throwable))
                    .filter(response -> isStatisticsValid(response))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> notifyStatistics(statisticsCallBack, response),
                            throwable -> onStatisticsError(throwable));
        }
    }

    public void fetchUnread(final UnReadCallBack unReadCallBack) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        // Only bound users with the seller role get an unread request, and getUserRole must not
        // return null here.
        if (!UserInfoManager.getInstance().getUserRole().equals("seller")) {
            return;
        }
        String pageType = UserInfoManager.getInstance().getUserRole().equals("seller") ? "seller_page" : "buyer_page";
        UserInfoApi.UserInfoUnreadRequest request = new UserInfoApi.UserInfoUnreadRequest(pageType);
        RxAPIFactory.getRxAPI(this).fetch(request)
                .doOnError(throwable -> onUnreadFetchError(throwable))
                .filter(response -> isUnreadValid(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> notifyUnread(unReadCallBack, response),
                        throwable -> onUnreadSubscribeError(throwable));
    }

    public interface StatisticsCallBack {
        void onStatistics(StatisticsEntity statisticsEntity);
    }

    public interface UnReadCallBack {
        /**
         * Receives the pending count and its description text from the unread response.
         */
        void onUnread(int unread_pending_cnt, String unread_pending_desc);
    }

    /**
     * Unlike the other two fetches, this one runs without a phone-binding check. tag becomes the
     * RxEvents key for the new-fans flag.
     */
    public void fetchUserInfo(final String tag) {
        UserInfoApi.UserInfoRequest infoRequest = new UserInfoApi.UserInfoRequest();
        RxAPIFactory.getRxAPI(this).fetch(infoRequest)
                .doOnError(throwable -> onUserInfoFetchError(throwable))
                .filter(response -> isUserInfoValid(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleUserInfo(tag, response),
                        throwable -> ignoreUserInfoError(throwable));
    }

    /**
     * 按是否有新粉丝以tag发送事件
     */
    private void postNewFansCount(UserInfoEntity result, String tag) {
        // A null result counts as zero new fans, so the posted flag is false; new_fans_num 3 posts
        // true under tag.
        int new_fans_num = result != null ? result.new_fans_num : 0;
        RxEvents.getInstance().post(tag, new_fans_num > 0);
    }

    ///////////////////////////////////////////////////////////////////////////
    // helpers
    ///////////////////////////////////////////////////////////////////////////
    private static Boolean isUserInfoValid(UserInfoApi.UserInfoResponse response) {
        // Returns a boxed Boolean to serve as the filter predicate; responses with a status error
        // are dropped.
        if (response.isStatusError()) {
            return false;
        }
        return true;
    }

    private static Boolean isUnreadValid(UserInfoApi.UserInfoUnreadResponse response) {
        if (response.isStatusError()) {
            return false;
        }
        return true;
    }

    private static Boolean isStatisticsValid(UserInfoApi.UserInfoStatisticsResponse response) {
        if (response.isStatusError()) {
            return false;
        }
        return true;
    }

    private void handleUserInfo(String tag, UserInfoApi.UserInfoResponse response) {
        // A null result posts no event at all.
        if (response.getResult() != null) {
            postNewFansCount(response.getResult(), tag);
        }
    }

    private static void notifyStatistics(StatisticsCallBack statisticsCallBack, UserInfoApi.UserInfoStatisticsResponse response) {
        StatisticsEntity statisticsEntity = response.data;
        // Nothing is delivered when data is missing or no callback was given.
        if (statisticsEntity != null && statisticsCallBack != null) {
            statisticsCallBack.onStatistics(statisticsEntity);
        }
    }

    private static void notifyUnread(UnReadCallBack unReadCallBack, UserInfoApi.UserInfoUnreadResponse response) {
        UnreadEntity unreadEntity = response.data;
        if (unreadEntity != null && unReadCallBack != null) {
            unReadCallBack.onUnread(unreadEntity.unread_pending_cnt, unreadEntity.unread_pending_desc);
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // error handlers
    ///////////////////////////////////////////////////////////////////////////

    private static void onUserInfoFetchError(Throwable throwable) {
    }

    private static void onStatisticsFetchError(Throwable throwable) {
    }

    private static void onUnreadSubscribeError(Throwable throwable) {
    }

    private static void ignoreUserInfoError(Throwable throwable) {
    }

    private static void onStatisticsError(Throwable throwable) {
    }

    private static void onUnreadFetchError(Throwable throwable) {
    }
}
