package com.cyrotec.app.mass.flutter.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.MainChannelManager;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.persistence.MMKVPopupPersistence;
import com.cyrotec.app.plugin.common.util.NotificationGuideUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.SubscribeUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * flutter和原生相关工具方法集合
 */
public class FlutterUtilsHandlerImpl implements MethodChannel.MethodCallHandler {

    /**
     * Method names the Flutter side sends on this channel; renaming one here breaks the matching
     * Dart call.
     */
    private static final String firstBootKey = "firstBoot";
    private static final String abnormalTimeKey = "abnormalTime";
    private static final String isNotificationEnabledKey = "isNotificationEnabled";
    private static final String getMerchantAllUnreadKey = "getMerchantAllUnread";
    private static final String clearMerchantUnreadKey = "clearMerchantUnread";
    private static final String getStatusBarHeightKey = "getStatusBarHeight";
    private static final String goMainPageKey = "goMainPage";
    private static final String getRecommandSwitchKey = "getRecommandSwitch";
    private static final String isChannelChangeKey = "isChannelChange";
    private static final String graduallyInAndGraduallyOutKey = "graduallyInAndGraduallyOut";
    private static final String notifyPublishSuccessKey = "notifyPublishSuccess";
    private static final String subscribeDataSyncKey = "subscribe_data_sync";

    /**
     * These names are also posted as RxEvents payloads, so subscribers compare against these same
     * strings.
     */
    public static final String notifyViewCeilingKey = "notifyViewCeiling";
    public static final String notifyViewNormalKey = "notifyViewNormal";
    public static final String notifyRequestCompledKey = "notifyRequestCompled";
    public static final String notifySellerViewCeilingKey = "notifySellerViewCeiling";
    public static final String notifySellerViewNormalKey = "notifySellerViewNormal";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;

        switch (methodName) {
            case firstBootKey:
                // Boolean answers are sent as 1 or 0, not as true or false.
                result.success(MMKVPopupPersistence.getInstance().isViewCreate() ? 1 : 0);
                break;
            case abnormalTimeKey:
                result.success(MMKVPopupPersistence.getInstance().getBusinessPopAbormalTime());
                break;
            case isNotificationEnabledKey:
                result.success(NotificationGuideUtil.isNotificationEnabled(BaseYMTApp.getInstance()) ? 1 : 0);
                break;
            case getMerchantAllUnreadKey:
                result.success(UnreadMessageManager.getInstance().getMerchantAllUnread());
                break;
            case clearMerchantUnreadKey:
                UnreadMessageManager.getInstance().clearMerchantUnread();
                result.success(1);
                break;
            case getStatusBarHeightKey:
                int statusHeight = StatusBarUtil.getStatusBarHeight(BaseYMTApp.getInstance());
                // The height is halved and sent as a double, for example 75 becomes 37.5.
                double height = statusHeight / 2.0;
                result.success(height);
                break;
            case goMainPageKey:
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.ymt_main/go_main_action");
                result.success(1);
                break;
            case getRecommandSwitchKey:
                result.success(MainChannelManager.getInstance().isRecommendSwitchOn() ? 1 : 0);
                break;
            case isChannelChangeKey:
                result.success(MainChannelManager.getInstance().consumeRecommendPending() ? 1 : 0);
                break;
            // These cases, graduallyInAndGraduallyOut, notifyPublishSuccess and
            // subscribe_data_sync send no reply to Dart.
            case notifyViewCeilingKey:
            case notifyViewNormalKey:
            case notifyRequestCompledKey:
                //首页头布局状态变化
                RxEvents.getInstance().post("main_page_change", methodName);
                break;
            case notifySellerViewCeilingKey:
            case notifySellerViewNormalKey:
                //货源头布局状态变化
                RxEvents.getInstance().post("seller_main_page_change", methodName);
                break;
            case graduallyInAndGraduallyOutKey:
                //替换页面的切换动画
                Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                if (activity != null) {
                    // When there is no current activity, nothing is done.
                    activity.runOnUiThread(() -> {
                        disableActivityTransition(activity);
                    });
                }
                break;
            case notifyPublishSuccessKey:
                MMKV mmkvDefault = MMKV.defaultMMKV();
                // Writes the flag 1 under "publish_success" in the default MMKV store.
                mmkvDefault.putInt("publish_success", 1);
                break;
            case subscribeDataSyncKey:
                // When start or page_size is not given, it defaults to 0 or 20. A value that is
                // present must be an integer.
                int start = 0;
                if (call.hasArgument("start")) {
                    start = call.argument("start");
                }
                int pageSize = 20;
                if (call.hasArgument("page_size")) {
                    pageSize = call.argument("page_size");
                }

                List<SupplyItemInSupplyListEntity> result1 = new ArrayList<>();
                if (call.hasArgument("result")) {
                    String resultStr = call.argument("result");
                    result1 = JsonHelper.parseList(resultStr, SupplyItemInSupplyListEntity[].class);
                }
                // Only a non-empty parsed list is stored, so an empty page leaves the earlier
                // result in place.
                if (!result1.isEmpty()) {
                    SubscribeUtil.getInstance().setResult(start, pageSize, result1);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * This runs on the UI thread, because the caller posts it there.
     */
    private static void disableActivityTransition(Activity activity) {
        // 渐入、渐出动画资源
        activity.overridePendingTransition(2130771984, 2130771985);
    }
}
