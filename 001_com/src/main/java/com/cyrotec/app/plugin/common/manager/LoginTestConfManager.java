/*
 * Fetches a server-side test configuration and copies its switches into several preference stores,
 * then posts the whole response on the RX_TEST_CONFIG channel. The seller publish guide flag moves
 * through states: a fetch sets any stored value other than HIDE to WAIT. When the response
 * arrives, the server's value is stored unless the flag has become HIDE. HIDE is therefore sticky,
 * and only setSellerPublishGuide changes it. The always-on notification setup runs at most once,
 * tracked by a flag in MMKV.
 */
package com.cyrotec.app.plugin.common.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.ABSwitchManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.rxbus.RxEvents;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 拉取并保存服务端下发的测试配置
 */
public class LoginTestConfManager {

    public static final int WAIT_SELLER_PUBLISH_GUIDE = 2;
    public static final int HIDE_SELLER_PUBLISH_GUIDE = 0;
    public static final int SHOW_SELLER_PUBLISH_GUIDE = 1;
    public static final int RESET_SELLER_PUBLISH_GUIDE = -1;
    /**
     * Default MMKV instance, used here only for the one-time always-on flag.
     */
    private static MMKV mmkv = MMKV.defaultMMKV();

    /**
     * 版本标识，0：旧版 1：新版
     */
    public static final int NEW_VERSION = 1;
    public static final int OLD_VERSION = 0;

    public static final String IDENTITY_NAME = "com.cyrotec.common_identity_test";

    public static final String KEY_SELLER_PUBLISH_GUIDE = "seller_publish_guide_new";//是否显示供应发布引导

    public static final String KEY_SUPPLY_PUBLISH_SIMPLE = "supply_publish_simple";   //简化供应发布流
    public static final String RX_TEST_CONFIG = "rx_text_config";

    /**
     * 供应发布引导标志
     * 本地值不是HIDE_SELLER_PUBLISH_GUIDE时置为WAIT_SELLER_PUBLISH_GUIDE，等待服务端返回
     */
    private static void markPublishGuideWaiting(Integer isShown) {
        // The default -1 (RESET) read when nothing is stored is not HIDE, so a fresh install also
        // becomes WAIT.
        if (isShown == HIDE_SELLER_PUBLISH_GUIDE) {
            return;
        }
        RxPrefrences.create("com.cyrotec.app.prefs")
                .put(KEY_SELLER_PUBLISH_GUIDE, WAIT_SELLER_PUBLISH_GUIDE);
    }

    /**
     * 值为1时返回true
     */
    private static Boolean isPublishGuideShown(Integer isShown) {
        // Also used for the simplified-publish switch: only 1 maps to true, so 0, 2 and -1 all
        // read as false.
        return isShown == SHOW_SELLER_PUBLISH_GUIDE;
    }

    public static void fetchLoginTestConf() {
        // Marks the guide as waiting at the start of each fetch, before the request is sent.
        RxPrefrences.create("com.cyrotec.app.prefs")
                .getInt(KEY_SELLER_PUBLISH_GUIDE, RESET_SELLER_PUBLISH_GUIDE)
                .subscribe(LoginTestConfManager::markPublishGuideWaiting);

        //取回服务端下发的开关并保存到本地
        API.fetchWithCallback(new MainPageApi.SellerTestRequest(), new APICallback<MainPageApi.SellerTestResponse>() {
            @Override
            @SuppressLint("Plugin com.cyrotec.app.application.BaseYMTApp.getApp() Error")
            public void completedResponse(IAPIRequest request, MainPageApi.SellerTestResponse response) {
                // A null or error response leaves every stored setting unchanged.
                if (response == null || response.isStatusError()) return;
                YmtPluginPrefrences.getInstance().save("video_upload_type", response.video_upload_type);
                AppPreferences.getInstance().setSellerLoginType(response.test_type);
                AppPreferences.getInstance().setSellerMainLoginType(response.main_test_type);
                AppPreferences.getInstance().setSellerCallLoginType(response.call_test_type);
                YmtPluginPrefrences.getInstance().saveSellerTabName(response.seller_tab_name);
                YmtPluginPrefrences.getInstance().savePortraitRole(response.huaxiang_role);
                YmtPluginPrefrences.getInstance().saveOfficialCounts(response.account_virtual_public);
                YmtPluginPrefrences.getInstance().saveOfficialMsgSort(response.account_virtual_public_sort);
                AppPreferences.getInstance().getBasePrefs().edit().putInt("seller_ringtone_test_type", response.ring_tone).apply();
                // Re-reads the flag so that a HIDE written meanwhile, for example by
                // setSellerPublishGuide(0), is not overwritten by the server value.
                RxPrefrences.create("com.cyrotec.app.prefs").getInt(KEY_SELLER_PUBLISH_GUIDE, RESET_SELLER_PUBLISH_GUIDE).subscribe(integer -> {
                    if (integer == HIDE_SELLER_PUBLISH_GUIDE) {
                        return;
                    }
                    RxPrefrences.create("com.cyrotec.app.prefs").put(KEY_SELLER_PUBLISH_GUIDE, response.seller_publish_guide);
                });
                // A server guide value of 0 also triggers the one-time always-on setup, whatever
                // the local flag holds.
                if(response.seller_publish_guide==0){
                    setNotificationAlwaysOn();
                }

                RxPrefrences.create("com.cyrotec.app.prefs").put(KEY_SUPPLY_PUBLISH_SIMPLE,response.supply_publish_simple);

                RxEvents.getInstance().post(RX_TEST_CONFIG, response);

                // The installed-apps check runs on a separate thread, and only when the response
                // lists some apps.
                if (!ListUtil.isEmpty(response.install_apps)){
                    YMTExecutors.getNewThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            YmtPluginApp.getInstance().hasInstallApp(response.install_apps);
                        }
                    });
                }

                // A non-empty ocr_risk_user is treated as a route and opened at once.
                if (!TextUtils.isEmpty(response.ocr_risk_user)){
                    PluginWorkHelper.jump(response.ocr_risk_user);
                }
                return;
            }
        }, "");
        // These run right after the request is issued, without waiting for its response.
        UserInfoManager.getInstance().fetchMarketConversions(0);
        ABSwitchManager.loadABSwitch("user_business_card_ab");
    }

    /**
     * @return 是否启用简化供应发布流
     */
    public static Observable<Boolean> getSupplyPublishConf() {
        // Reads 0 when unset, which maps to false; the result is delivered on the main thread.
        return RxPrefrences.create("com.cyrotec.app.prefs")
                .getInt(KEY_SUPPLY_PUBLISH_SIMPLE, HIDE_SELLER_PUBLISH_GUIDE)
                .observeOn(AndroidSchedulers.mainThread())
                .map(LoginTestConfManager::isPublishGuideShown);
    }

    /**
     * 保存供应发布引导标志
     */
    public static void setSellerPublishGuide(int state) {
        RxPrefrences.create("com.cyrotec.app.prefs").put(KEY_SELLER_PUBLISH_GUIDE, state);
    }

    //只在已绑定手机号时生效一次
    public static void setNotificationAlwaysOn() {
        // The flag is written only when a phone number is bound, so users without one are checked
        // again on the next call.
        if (!mmkv.decodeBool("hasSetNotificationDefaultAlwayOn", false) && PhoneNumberManager.getInstance().isPhoneNumberBound()) {// if not set , set the notification always on
            mmkv.encode("hasSetNotificationDefaultAlwayOn", true);
            AlwaysOnNotificationUtil.switchAlwaysOn(true);
            AlwaysOnNotificationUtil.switchDoubleRingtone(true);
        }
    }
}
