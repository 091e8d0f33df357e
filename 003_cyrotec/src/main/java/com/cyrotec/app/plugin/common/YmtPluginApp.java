/*
 * Application base for plugins. onCreate swallows any Throwable from the parent's setup and loads
 * the plugin API description from the ymt_uc_api.json asset with the app's class loader. In indie
 * mode it also starts image loading and makes the app the main thread's uncaught exception
 * handler. getLayouInflater hands out one cached inflater bound to this application.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.view.LayoutInflater;

import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.util.StreamUtils;

import java.lang.reflect.Field;

public class YmtPluginApp extends PluginApp {

    private LayoutInflater mInflater;

    @Override
    public void onCreate() {
        // 忽略父类初始化中的异常
        try {
            super.onCreate();
        } catch (Throwable e) {
        }
        try {
            loadPluginApi(StreamUtils.steam2json(getAssets().open("ymt_uc_api.json")), getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 独立开发模式下初始化图片加载并接管未捕获异常
        if (isIndie()) {
            initImageLoader();
            Thread.currentThread().setUncaughtExceptionHandler(this);
        }
    }


    /**
     * 返回以本应用为 Context 的 LayoutInflater
     */
    public LayoutInflater getLayouInflater() {
        if (mInflater == null) {
            // cloneInContext returns this same instance, so inflaters derived from it stay bound
            // to the application rather than to the new context.
            mInflater = new LayoutInflater(this) {
                @Override
                public LayoutInflater cloneInContext(Context newContext) {
                    return this;
                }
            };
        }
        // Runs on every call: mContext and the first constructor argument are pointed back at this
        // app, so views it inflates receive the application as their Context.
        try {
            Field mContextField = LayoutInflater.class.getDeclaredField("mContext");
            mContextField.setAccessible(true);
            mContextField.set(mInflater, this);

            Field mConstructorArgsField = LayoutInflater.class.getDeclaredField("mConstructorArgs");
            mConstructorArgsField.setAccessible(true);
            Object[] mConstructorArgs = (Object[]) mConstructorArgsField.get(mInflater);
            mConstructorArgs[0] = this; //替换
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInflater;
    }

    public void addExtraHeader(String keyString, String valueString) {
    }

    public String getExtendedVersion() {
        return null;
    }

    public void showCommonPopup(String key) {

    }

    public void showUserAddedScore(String key, int point) {

    }

    public void showUserMsg(int showType, String showTitle, String showMsg) {

    }
}
