/*
 * Configures and starts the Sensors Data analytics SDK, and attaches click properties to views.
 * initSensorsIfNeeded starts the SDK only when the configured app id is 0. It then wires in the
 * snapshot provider and uploader, signs in a known user, and installs a callback that reshapes
 * every event's properties. identifyUser signs in with an "app_uid_" prefixed id.
 * setViewTrackProperties, called directly or through trackClick, turns name/value pairs into a
 * JSON object attached to a view; names are checked against the allowed list only in debug builds.
 */
package com.cyrotec.app.log.ymtinternal.autotrack;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager {
    /**
     * Names accepted by setViewTrackProperties, filled once in the static block with the six key
     * constants below and only read afterwards.
     */
    private static ArrayList<String> allowedParamNames = new ArrayList<>();
    /**
     * volatile so a thread that sees a non-null value in getInstance also sees a fully built
     * instance.
     */
    private static volatile AutoTrackManager instance = null;

    public static final String eventIdKey = "app_up_log_event_event_id";//统计上报关键key ：事件ID
    public static final String functionKey = "app_up_log_event_function";//统计上报关键key ：function
    public static final String selectKey = "app_up_log_event_select";//统计上报关键key ：选中信息key
    public static final String positionKey = "app_up_log_event_position";//统计上报关键key ：位置key
    public static final String relatedObjectIdKey = "related_object_id";//统计上报关键key ：关联对象id
    public static final String sourceKey = "app_up_log_event_source";//统计上报关键key ：来源

    static {
        allowedParamNames.add(eventIdKey);
        allowedParamNames.add(functionKey);
        allowedParamNames.add(selectKey);
        allowedParamNames.add(positionKey);
        allowedParamNames.add(relatedObjectIdKey);
        allowedParamNames.add(sourceKey);
    }

    public static AutoTrackManager getInstance() {
        // The outer check avoids the lock once an instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AutoTrackManager.class) {
                if (instance == null) {
                    instance = new AutoTrackManager();
                }
            }
        }
        return instance;
    }

    private static String getPlatformName(int platform) {
        // Some codes share a label (0 and 1, 100 and 200, 110 and 210); any unlisted code falls to
        // the default label.
        switch (platform) {
            case 0:
            case 1:
                return "禾丰-android";
            case 20:
                return "抓鱼-android";
            case 30:
                return "飞鸽-android";
            case 100:
                return "禾丰-ios";
            case 110:
                return "抓鱼-ios";
            case 200:
                return "禾丰-ios";
            case 210:
                return "抓鱼-ios";
            case 2001:
                return "禾丰-小程序";
            case 2006:
                return "禾丰行情-小程序";
            case 2008:
                return "麦驹-小程序";
            case 2010:
                return "农产品百货-小程序";
            case 2011:
                return "云付支付助手-小程序";
            default:
                return "未知";
        }
    }

    /**
     * 通过 SAConfigOptions 开启自动采集事件并设置点击图的 URL
     *
     * @param context
     */
    private void initSensorsData(final Context context) {
        SAConfigOptions saConfigOptions = new SAConfigOptions("http://track.example/sa?project=default");
        saConfigOptions.setAutoTrackEventType(4)
                .enableLog(true);
        saConfigOptions.enableVisualizedAutoTrack(true);
        saConfigOptions.enableJavaScriptBridge(true);
        saConfigOptions.setFlushBulkSize(15);//（int）打包上传时缓存数据最大条数
        saConfigOptions.setFlushInterval(15 * 1000);//（int）打包上传时间间隔, 单位是毫秒
        saConfigOptions.setMaxCacheSize(16 * 1024 * 1024);//（long） 设置数据库存储上限，单位为 Byte
        saConfigOptions.enableHeatMap(true); //开启热图功能
        // 所有网络类型下均可上传
        SensorsDataAPI.sharedInstance().setFlushNetworkPolicy(255);
        // The calls below go through sharedInstance(), so they come after the SDK is started with
        // these options.
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        SensorsDataAPI.sharedInstance().setFlutterSnapshot(new SaFlutterSnapshot());
        SensorsDataAPI.sharedInstance().setDataUploader(new SaDataUploader());
        //sa登录
        final String appUid = BaseYMTApp.getInstance().getUserInfoProvider().getUid();
        // A null or empty uid skips sign-in here; identifyUser can be called later once a uid
        // exists.
        if (!TextUtils.isEmpty(appUid)) {
            identifyUser(appUid);
        }
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            @Override
            public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
                LogUtil.log("sadatauploader", eventName);
                try {
                    String[] cleanKeys = {"$carrier", "$lib_version", "$lib_method", "$lib_detail", "$os_version", "$model", "$screen_width", "$screen_height", "$timezone_offset",
                            "$manufacturer", "$wifi", "$network_type","$title","$is_first_day"};
                    // JSONObject.remove ignores absent keys, so one list serves events that lack
                    // some of these fields.
                    for(String key : cleanKeys){
                        eventProperties.remove(key);
                    }
                    eventProperties.put("$app_version",BaseYMTApp.getInstance().getAppInfoProvider().getAppVersionName());
                    // The values are read again on every event, so a login or logout after startup
                    // shows up without restarting the SDK.
                    eventProperties.put("__APP_UID__", BaseYMTApp.getInstance().getUserInfoProvider().getUid());
                    eventProperties.put("__CUSTOMER_ID__", BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId());
                    eventProperties.put("__APP_ID__", BaseYMTApp.getInstance().getConfigProvider().getAppId());
                    eventProperties.put("__FCODE__", BaseYMTApp.getInstance().getAppInfoProvider().getFCode());
                } catch (JSONException e) {
                    LocalLog.log(e, "com/cyrotec/app/log/ymtinternal/autotrack/AutoTrackManager$1");
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * @param uid
     */
    public static void identifyUser(String uid) {
        //sa登录
        SensorsDataAPI.sharedInstance().identify("app_uid_" + uid);
    }

    public void initSensorsIfNeeded() {
        // Any other app id leaves the SDK unstarted by this method.
        if (BaseYMTApp.getInstance().getConfigProvider().getAppId() == 0) {
            initSensorsData(BaseYMTApp.getInstance());
        }
    }

    /**
     * Takes alternating names and values, e.g. (v, eventIdKey, "e1", positionKey, "3") attaches
     * {"app_up_log_event_event_id":"e1","app_up_log_event_position":"3"} to v. Empty or odd-length
     * input throws in debug builds and is silently ignored in release builds.
     */
    public void setViewTrackProperties(View v, String... params) {
        JSONObject json = new JSONObject();
        int paramLeng = params.length;
        if (paramLeng <= 0) {
            if (BaseYMTApp.getInstance().isDebug()) {
                throw new IllegalArgumentException("参数集不能为空!");
            }
            return;
        }
        // With an odd count the last name has no value, and params[index + 1] would run past the
        // array.
        if (paramLeng % 2 == 1) {
            if (BaseYMTApp.getInstance().isDebug()) {
                throw new IllegalArgumentException("参数名与参数值必须成对出现!");
            }
            return;
        }

        for (int index = 0; index < params.length; index += 2) {
            // In release builds an unlisted name is not rejected and goes into the JSON like an
            // allowed one.
            if (BaseYMTApp.getInstance().isDebug() && !allowedParamNames.contains(params[index])) {
                throw new IllegalArgumentException(params[index] + " 不属于合法的参数名，请使用StatServiceUtil.PARAM_NAME_XXX作为参数名。如需添加，请先与后端确认。");
            }
            try {
                // A repeated name overwrites its earlier value, so the last pair for a name wins.
                json.put(params[index], params[index + 1]);
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/log/ymtinternal/autotrack/AutoTrackManager");
                e.printStackTrace();
            }
        }
        // If every put failed, nothing is attached to the view.
        if (json.length() > 0) {
            SensorsDataAPI.sharedInstance().setViewProperties(v, json);
        }
    }

    /**
     * The click properties of a view, under the name the screens use.
     */
    public void trackClick(View v, String... params) {
        // Same checks and outcome as setViewTrackProperties; this call itself tracks no event.
        setViewTrackProperties(v, params);
    }
}
