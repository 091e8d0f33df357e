/*
 * Answers Flutter method-channel calls about the device location switch, runtime permissions and
 * the current position. onMethodCall dispatches on the method name. The location-switch and
 * permission-check branches reply at once. The permission-dialog, saveGeo and getBDLocationInfo
 * branches reply later, from permission or location callbacks that hold on to the
 * MethodChannel.Result. Each position request goes through requestLocation, which creates its own
 * LocationProvider, stops it in finishLocation when a fix arrives, and then passes that BDLocation
 * to a reply helper. Fixes with a positive latitude or longitude are stored through the app's user
 * info provider, and exceptions thrown while replying are logged rather than rethrown.
 */
package com.cyrotec.app.mass.flutter.handler;

import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

/**
 * 获取位置相关信息的接口
 */
public class LocationMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    /**
     * Method names Flutter sends on this channel; each one matches a case in onMethodCall.
     */
    private static final String IS_OPEN_LOCATION = "isOpenLocation";
    private static final String GO_LOCATION_SETTING = "goLocationSetting";

    private static final String GO_MENU_SETTING = "goMenuSetting";
    private static final String HAS_PERMISSIONS = "hasPermissions";
    private static final String REQUEST_PERMISSIONS = "requestPermissions";
    private static final String GET_PERMISSIONS = "getPermissions";
    private static final String SAVE_GEO = "saveGeo";
    private static final String GET_BD_LOCATION_INFO = "getBDLocationInfo";
    /**
     * Full Android permission name, used in place of the short form ACCESS_FINE_LOCATION that
     * Flutter may send.
     */
    private static final String ACCESS_FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";


    /**
     * Starts a one-off position request on the application context. The provider is a local
     * variable captured by the lambda, so finishLocation can stop that same instance once it
     * delivers a fix.
     */
    private void requestLocation(LocationProvider.GetLocCallBack callBack) {
        LocationProvider locationProvider = new LocationProvider();
        locationProvider.startLocation(BaseYMTApp.getContext(), bdLocation -> finishLocation(locationProvider, callBack, bdLocation));
    }

    /**
     * Stops the provider before invoking the callback, so updates end as soon as the reply is
     * handled. bdLocation is passed on unchanged, including null, which the reply helpers check
     * for.
     */
    private static void finishLocation(LocationProvider locationProvider,
                                       LocationProvider.GetLocCallBack callBack,
                                       BDLocation bdLocation) {
        locationProvider.stopLocation();
        callBack.callback(bdLocation);
    }

    /**
     * Saves only when latitude or longitude is positive, so a null fix or (0.0, 0.0) is skipped.
     * For example (-33.9, 151.2) is saved because the longitude is positive, while (-33.9, -70.6)
     * is not. Flutter gets true whether or not anything was saved.
     */
    private static void saveGeoAndReply(MethodChannel.Result result, BDLocation bdLocation) {
        if (bdLocation != null && (bdLocation.getLatitude() > 0.0 || bdLocation.getLongitude() > 0.0)) {
            BaseYMTApp.getInstance().getUserInfoProvider().saveLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
        // A failing reply is logged here instead of propagating into the location callback.
        try {
            result.success(true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
        }
    }


    /**
     * Number of ymtCancel callbacks since the last getPermissions call, so that only the first
     * cancel answers Flutter. It is instance state, reset on every request, so overlapping
     * requests on the same handler share one counter.
     */
    int cancelCount = 0;

    /**
     * 一个参数contentDenied
     * 一个参数contentCancel
     *
     * @param methodCall
     * @param result
     */
    public void handleRequestPermissions(MethodCall methodCall, final MethodChannel.Result result) {
        // Both dialog texts are read as given and may be null when Flutter omits them; they go to
        // the dialog unchanged.
        final String contentCancel = methodCall.argument("contentCancel");
        final String contentDenied = methodCall.argument("contentDenied");
        //所需权限
        String permissionString = methodCall.argument("permissions");
        // Without a permissions argument no dialog is shown and Flutter gets false right away.
        if (permissionString != null) {
            // 使用逗号分隔的权限字符串，例如 Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
            String[] permissions = permissionString.split(",");
            //reset
            cancelCount = 0;
            // cancelCount was reset just above, so the first cancel of this request replies false.
            // On grant a fresh fix is taken, saved if usable, and Flutter gets true. For example,
            // "android.permission.CAMERA,android.permission.ACCESS_FINE_LOCATION" splits into two
            // names requested in one dialog.
            YMTPeimissionDialog.startRequestPermissiononChickTitle(contentCancel,contentDenied, new PermissionPluglnUtil.PermissionCallback() {
                @Override
                public void ymtGanted() {
                    requestLocation(b -> replyLocation(result, b));
                }
                @Override
                public void ymt2Menu() {

                }

                @Override
                public void ymtCancel() {
                    // Later cancels for the same request only increase the counter, so the Result
                    // is not answered a second time from this path.
                    if (cancelCount == 0) {
                        try {
                            result.success(false);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$3");
                        }
                    }
                    cancelCount++;

                }

            }, contentCancel, "提示", permissions);
        } else {
            try {
                result.success(false);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
            }
        }
    }


    /**
     * Uses the same save rule as saveGeoAndReply: the fix is stored only if latitude or longitude
     * is positive, and Flutter then gets true either way.
     */
    private static void replyLocation(MethodChannel.Result result, BDLocation bdLocation) {
        if (bdLocation != null && (bdLocation.getLatitude() > 0.0 || bdLocation.getLongitude() > 0.0)) {
            BaseYMTApp.getInstance().getUserInfoProvider().saveLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
        }
        try {
            result.success(true);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$3");
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull final MethodChannel.Result result) {
        // Unknown names get notImplemented. Any exception escaping a case, for example from a null
        // current activity, is logged and printed by the outer catch.
        final String methodName = methodCall.method;
        try {
            switch (methodName) {
                case IS_OPEN_LOCATION:
                    // Starts as LOCATION_MODE_OFF, so the value stays off when the setting cannot
                    // be read.
                    int openGps = Settings.Secure.LOCATION_MODE_OFF;
                    try {
                        openGps = Settings.Secure.getInt(BaseYMTApp.getInstance().getCurrentActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                        e.printStackTrace();
                        try {
                            result.success(false);
                        } catch (Exception e1) {
                            LocalLog.log(e1,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                        }
                    }
                    // 判断位置信息开关是否开启
                    try {
                        // Every mode other than off, such as high accuracy or battery saving,
                        // counts as enabled.
                        boolean openLocation = !(openGps == Settings.Secure.LOCATION_MODE_OFF);
                        result.success(openLocation);
                    } catch (Exception e) {
                        LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                    }
                    break;
                case GO_LOCATION_SETTING:
                    Intent locationSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(locationSettingIntent);
                    break;
                case GO_MENU_SETTING:
                    YMTPermissionHelper.getInstance().openSettings();
                    break;
                case HAS_PERMISSIONS:
                    // The short name ACCESS_FINE_LOCATION is expanded to the full Android name;
                    // any other value goes to hasAllPermissions unchanged.
                    String permission = methodCall.argument("permissions");
                    if (permission.equals("ACCESS_FINE_LOCATION")) {
                        permission = ACCESS_FINE_LOCATION_PERMISSION;
                    }
                    boolean hasPermission = YMTPermissionHelper.getInstance().hasAllPermissions(permission);
                    if (hasPermission) {
                        try {
                            result.success(true);
                        } catch (Exception e) {
                            LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                        }
                    } else {
                        try {
                            result.success(false);
                        } catch (Exception e) {
                            LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                        }
                    }
                    break;
                case REQUEST_PERMISSIONS:
                    String requestPermission = methodCall.argument("permissions");
                    // Same short-name expansion as in hasPermissions, so both calls accept the
                    // same input.
                    if (requestPermission.equals("ACCESS_FINE_LOCATION")) {
                        requestPermission = ACCESS_FINE_LOCATION_PERMISSION;
                    }
                    // If the permission is already held, Flutter gets true without a prompt.
                    // Otherwise the IPermission callbacks answer: cancel or denial gives false,
                    // and grant gives true.
                    boolean isPermission = YMTPermissionHelper.getInstance().hasAllPermissions(requestPermission);
                    if (!isPermission) {
                        String finalPermission = requestPermission;
                        YMTPermissionHelper.getInstance().requestPermissions(new IPermission() {
                            @Override
                            public void onCancel(int requestCode) {
                                try {
                                    result.success(false);
                                } catch (Exception e) {
                                    LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$1");
                                }
                            }

                            @Override
                            public void onDenied(int requestCode, List<String> deniedPermissions) {
                                try {
                                    result.success(false);
                                } catch (Exception e) {
                                    LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$1");
                                }
                            }

                            @Override
                            public void ymtGanted() {
                                try {
                                    result.success(true);
                                } catch (Exception e) {
                                    LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$1");
                                }
                            }

                        }, finalPermission);
                    } else {
                        try {
                            result.success(true);
                        } catch (Exception e) {
                            LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
                        }
                    }
                    break;
                case GET_PERMISSIONS:
                    // Delegates to the dialog-based flow, which on grant also takes and saves a
                    // fix before answering.
                    handleRequestPermissions(methodCall, result);
                    break;
                case SAVE_GEO:
                    // Takes a fresh fix, saves it if usable, and answers true.
                    requestLocation(b -> saveGeoAndReply(result, b));
                    break;
                case GET_BD_LOCATION_INFO:
                    // Both grant and cancel start a location fix. In either case Flutter receives
                    // a map with adcode, country_code, address and location_id, the last always 0,
                    // or null when the fix has no address.
                    YMTPeimissionDialog.startRequestPermissiononChick("授权示例App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymtGanted() {
                            requestLocation(b -> replyAddressOnGranted(result, b));
                        }

                        @Override
                        public void ymt2Menu() {

                        }

                        @Override
                        public void ymtCancel() {
                            requestLocation(dd -> replyAddressOnCancel(result, dd));
                        }

                    }, "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", ACCESS_FINE_LOCATION_PERMISSION);

                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/mass/flutter/handler/LocationMethodCallHandlerImpl");
            e.printStackTrace();
        }
    }

    /**
     * Replies with the address map, or with null when the fix carries no address.
     */
    private static void replyAddressOnGranted(MethodChannel.Result result, BDLocation bdLocation) {
        // Values are copied from the Address fields as read, with no checks on them; location_id
        // is a fixed 0.
        if (bdLocation != null && bdLocation.getAddress() != null) {
            HashMap<String, Object> map = new HashMap<>();
            Address address = bdLocation.getAddress();
            map.put("adcode", address.adcode);
            map.put("country_code", address.countryCode);
            map.put("location_id", 0);
            map.put("address", address.address);
            try {
                // A HashMap of strings and integers can be encoded by Flutter's standard message
                // codec, so Dart receives it as a Map.
                result.success(map);
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$2");
            }
        } else {
            try {
                result.success(null);
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$2");
            }
        }
    }

    /**
     * Builds the same map as replyAddressOnGranted, or null without an address, and is used on
     * the cancel path.
     */
    private static void replyAddressOnCancel(MethodChannel.Result result, BDLocation bdLocation) {
        // The cancel path builds the same keys as the granted path, so Dart code can read both
        // replies the same way.
        if (bdLocation != null && bdLocation.getAddress() != null) {
            HashMap<String, Object> map = new HashMap<>();
            Address address = bdLocation.getAddress();
            map.put("adcode", address.adcode);
            map.put("country_code", address.countryCode);
            map.put("location_id", 0);
            map.put("address", address.address);
            try {
                result.success(map);
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$2");
            }
        } else {
            try {
                result.success(null);
            } catch (Exception e) {
                LocalLog.log(e,"com/cyrotec/app/mass/flutter/handler/LocationMethodCallHandlerImpl$2");
            }
        }
    }
}
