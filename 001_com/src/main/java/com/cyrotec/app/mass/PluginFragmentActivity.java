/*
 * Serves as an activity base that presents a plugin's resources, assets, class loader and theme in
 * place of the host's once a PackageHolder is supplied through overridePackageHolder. Until then,
 * or after the holder is reset to null, each of those getters returns the host's own value. It
 * also turns page paths into intents through MainPluginWorkHelper and launches them, and keeps
 * trace failures from escaping. Each patchable method first lets PatchProxy run a replacement
 * body.
 */
package com.cyrotec.app.mass;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.activityBase.IntentBuilder;
import com.cyrotec.app.mass.pluginConnector.PackageHolder;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.UploadExceptionUtils;

public class PluginFragmentActivity extends BaseFragmentActivity implements IPluginFragmentContext {
    /**
     * Null until overridePackageHolder is called. Every getter below falls back to the host while it is
     * null.
     */
    PackageHolder packageHolder;

    /**
     * Set by a loaded patch to redirect the proxied methods below; while a call is unsupported,
     * the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1255, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        // packageHolder is not set here, so the getters use the host's values until
        // overridePackageHolder is called.
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Resources.class);
        if(proxyResult.isSupported){
            return (Resources) proxyResult.result;
        }
        // Resources, class loader and assets each test the same field, so all three switch to the
        // plugin together once the holder is set.
        return packageHolder == null ? super.getResources() : packageHolder.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], ClassLoader.class);
        if(proxyResult.isSupported){
            return (ClassLoader) proxyResult.result;
        }
        return packageHolder == null ? super.getClassLoader() : packageHolder.getClassLoader();
    }

    @Override
    public Resources.Theme getTheme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], Resources.Theme.class);
        if(proxyResult.isSupported){
            return (Resources.Theme) proxyResult.result;
        }
        if (packageHolder == null) {
            return super.getTheme();
        }

        // The host theme's attributes are copied onto a fresh theme built from the plugin's
        // resources, so the activity's styling carries over to the plugin side. A new Theme object
        // is made on every call.
        Resources.Theme theme = super.getTheme();
        Resources.Theme theme2 = packageHolder.getResources().newTheme();
        theme2.setTo(theme);
        return theme2;
    }

    @Override
    public PackageHolder getPackageHolder() {
        // Returns null before overridePackageHolder has been called.
        return packageHolder;
    }

    @Override
    public void overridePackageHolder(PackageHolder packageHolder) {
        // No checks are made; passing null sends every getter back to the host.
        this.packageHolder = packageHolder;
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], AssetManager.class);
        if(proxyResult.isSupported){
            return (AssetManager) proxyResult.result;
        }
        return packageHolder == null ? super.getAssets() : packageHolder.getAssetManager();
    }

    @Override
    public void traceEnd() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Any Throwable from the base implementation, Errors included, is logged and reported
        // instead of propagating to the caller.
        try {
            super.traceEnd();
        } catch (Throwable e) {
            LocalLog.log(e);
            UploadExceptionUtils.getInstance().reportException(e);
        }
    }

    @Override
    public String getPageKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // The key is "a." followed by the app's id for this instance, e.g. id 17 gives "a.17".
        return "a." + YMTApp.getApp().getObjectId((Object) this);
    }

    @Override
    public void openPage(String path) {
        if(PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1262, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        IntentBuilder intentBuilder = createIntentBuilder(path);
        // A path that yields no builder starts nothing.
        if(intentBuilder != null){
            startActivity(intentBuilder.build());
        }
    }

    @Override
    public IntentBuilder createIntentBuilder(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1263, new Class[]{String.class}, IntentBuilder.class);
        if(proxyResult.isSupported){
            return (IntentBuilder) proxyResult.result;
        }
        try {
            // A path buildIntent cannot map gives null; exceptions are logged and also end in
            // null.
            Intent intent = MainPluginWorkHelper.buildIntent(path);
            return intent == null ? null : IntentBuilder.fromIntent(intent);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }
}
