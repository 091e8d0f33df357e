/*
 * Checks whether the device can pin a home-screen widget, whether the buyer or seller widget is
 * already placed, and asks the launcher to pin one. The pin request relies on AppWidgetManager's
 * pinning API from Android O on, combined with ROM detection from OSUtil. The type strings choose
 * between the buyer and seller provider classes. A listener is kept on the singleton so that a
 * delayed check on some ROMs can report failure after the request.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.listener.AppWidgetAddListener;
import com.cyrotec.app.plugin.common.widgetProvider.BuyerAppWidgetProvider;
import com.cyrotec.app.plugin.common.widgetProvider.SellerAppWidgetProvider;
import com.cyrotec.app.util.OSUtil;

public class AppWidgetUtil {

    ///卖家
    public static String SELLER_APP_WIDGET_TYPE = "seller_app_widget";
    ///买家
    public static String BUYER_APP_WIDGET_TYPE = "buyer_app_widget";

    //添加成功
    public static String EVENT_ADD_SUCCESS = "success";
    //添加失败
    public static String EVENT_ADD_FAIL = "fail";
    //去桌面自己添加
    public static String EVENT_GO_DESKTOP = "go_desktop";
    //关闭弹框
    public static String EVENT_DIALOG_CLOSE = "dialog_close";


    private AppWidgetUtil() {
    }


    private static class SingletonHolder {
        private static final AppWidgetUtil instance = new AppWidgetUtil();
    }

    public static AppWidgetUtil getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Holds the listener from the latest addAppWidget call that reached a pin request; the delayed
     * check reads it from here.
     */
    private AppWidgetAddListener appWidgetAddListener;

    /**
     * Returns true only from Android O on, when pinning is supported and the ROM is detected as
     * MIUI, Funtouch, ColorOS or EMUI, or the manufacturer name contains "oppo". Every other
     * device returns false even when pinning is supported.
     */
    public static boolean isAppWidgetSupport() {
        Log.v("kxx", "appWidgetManager DEVICE= " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT + "  " + OSUtil.getInstance().getRomVersionName() + "   " + OSUtil.getInstance().getRomDisplayName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseYMTApp.getAppContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                if (OSUtil.getInstance().isMiui()) {
                    return true;
                } else if (OSUtil.getInstance().isFuntouchOs()) {
                    return true;
                } else if (OSUtil.getInstance().isColorOs() || Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                    return true;
                } else if (OSUtil.getInstance().isEmui()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the launcher holds at least one placed widget of the matching provider; an empty
     * or unknown type returns false.
     */
    public static boolean isHasAddWidget(String type) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseYMTApp.getAppContext());
        if (!TextUtils.isEmpty(type) && type.equals(BUYER_APP_WIDGET_TYPE)) {
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(BaseYMTApp.getAppContext(), BuyerAppWidgetProvider.class));
            if (ids.length > 0) {
                // 用户已添加过 widget
                return true;
            } else {
                return false;
            }
        } else if (!TextUtils.isEmpty(type) && type.equals(SELLER_APP_WIDGET_TYPE)) {
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(BaseYMTApp.getAppContext(), SellerAppWidgetProvider.class));
            if (ids.length > 0) {
                // 用户已添加过 widget
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void addAppWidget(String type, AppWidgetAddListener appWidgetAddListener) {
        // Seller is the default provider; only the buyer type switches it.
        Class cls = SellerAppWidgetProvider.class;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseYMTApp.getAppContext());
        if (!TextUtils.isEmpty(type) && type.equals(BUYER_APP_WIDGET_TYPE)) {
            cls = BuyerAppWidgetProvider.class;
        }

        ComponentName componentName = new ComponentName(BaseYMTApp.getAppContext(), cls);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        // Does nothing, and sends no event, when a widget of this provider is already placed or
        // the API level is below O.
        if (ids.length == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                // getInstance is static, so the listener is stored on the singleton whichever
                // object this is.
                this.getInstance().setAppWidgetAddListener(appWidgetAddListener);
                Log.v("kxx", "appWidgetManager MIUI DEVICE= " + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT + " " + OSUtil.getInstance().getRomVersionName() + "   " + OSUtil.getInstance().getRomDisplayName());
                Intent intent = new Intent(BaseYMTApp.getAppContext(), cls);
                // Broadcast to the provider that is sent if the pin succeeds. Request code 0 with
                // FLAG_UPDATE_CURRENT means repeated calls reuse the same pending intent.
                PendingIntent successCallback = PendingIntent.getBroadcast(BaseYMTApp.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                // Only on MIUI and Funtouch: a toast after 100 ms, then a recheck after 1500 ms.
                // Other ROMs get no follow-up here.
                if (OSUtil.getInstance().isMiui() || OSUtil.getInstance().isFuntouchOs()) {
                    BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("已为你尝试添加，请前往桌面查看");
                        }
                    }, 100);
                    final Class finalCls = cls;
                    BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If no widget of this provider is placed by 1500 ms and a listener is
                            // set, a fail event is sent; no success event is sent from this file.
                            int[] ids1 = AppWidgetManager.getInstance(BaseYMTApp.getAppContext()).getAppWidgetIds(new ComponentName(BaseYMTApp.getAppContext(), finalCls));
                            //手动添加，ids1为0时失败回调callBack
                            if (ids1.length == 0 && AppWidgetUtil.this.getInstance().getAppWidgetAddListener() != null) {
                                AppWidgetUtil.this.getInstance().getAppWidgetAddListener().addEvent(EVENT_ADD_FAIL);
                            }
                        }
                    }, 1500);
                }
            }
        }
    }


    public AppWidgetAddListener getAppWidgetAddListener() {
        return appWidgetAddListener;
    }

    public void setAppWidgetAddListener(AppWidgetAddListener appWidgetAddListener) {
        this.appWidgetAddListener = appWidgetAddListener;
    }
}
