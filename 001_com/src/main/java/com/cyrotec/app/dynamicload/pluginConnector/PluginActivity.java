/*
 * Base activity for plugin pages. It logs each lifecycle step under the activityChange tag,
 * reports page start and end to YMTClickAgent, plays slide transitions when starting activities
 * and on finish, and builds intents through PluginManager. getResources, getClassLoader, getAssets
 * and getTheme return the values of mPackageHolder when one is set, and the activity's own values
 * otherwise. HoldedFragment sets that holder through overridePackageHolder only while a layout is
 * inflated, then restores it. Every method first offers the call to a Robust patch via PatchProxy
 * and skips its own body when the patch handles it.
 */
package com.cyrotec.app.dynamicload.pluginConnector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.pluginConnector.interfaces.IPluginFragmentContext;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.YMTClickAgent;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

public class PluginActivity extends PageEventActivity implements IPluginFragmentContext {
    private static PluginApp pluginApp;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null by default, which keeps every resource lookup on the activity's own context; it changes
     * only through overridePackageHolder.
     */
    PackageHolder mPackageHolder;
    private boolean enabled;

    /**
     * 新建Intent
     *
     * @param activityClass activit类
     * @return intent
     */
    public static Intent newIntent(Class<? extends Activity> activityClass) {
        if (PatchProxy.isSupport(new Object[]{activityClass}, null, changeQuickRedirect, true, 86, new Class[]{Class.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{activityClass}, null, changeQuickRedirect, true, 86, new Class[]{Class.class}, Intent.class);
        }
        // The package is the activity class's package with .activity removed:
        // com.example.plugin.activity.MainActivity gives package com.example.plugin.
        // String.replace removes every occurrence of .activity, not only a trailing one.
        return PluginManager.getInstance().createPluginIntent(activityClass.getPackage().getName().replace(".activity", ""), activityClass.getName());
    }

    /**
     * 新建Intent
     *
     * @param activityClass activit类
     * @return intent
     */
    public Intent createIntent(Class<? extends Activity> activityClass) {
        if (PatchProxy.isSupport(new Object[]{activityClass}, this, changeQuickRedirect, false, 87, new Class[]{Class.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{activityClass}, this, changeQuickRedirect, false, 87, new Class[]{Class.class}, Intent.class);
        }
        // Unlike newIntent, this uses the package name of the base context instead of the class's
        // package.
        return PluginManager.getInstance().createPluginIntent(getBaseContext().getPackageName(), activityClass.getName());
    }

    /**
     * 新建Intent
     *
     * @param packageName   包名
     * @param activityClass activit类
     * @return intent
     */
    public static Intent createPluginIntent(String packageName, Class<? extends Activity> activityClass) {
        if (PatchProxy.isSupport(new Object[]{packageName, activityClass}, null, changeQuickRedirect, true, 88, new Class[]{String.class, Class.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{packageName, activityClass}, null, changeQuickRedirect, true, 88, new Class[]{String.class, Class.class}, Intent.class);
        }
        // The caller chooses the package explicitly; only the class name comes from activityClass.
        return PluginManager.getInstance().createPluginIntent(packageName, activityClass.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 89, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 89, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // getPageInfo falls back to the class name here, because getStatPageName in this class
        // returns an empty string.
        Log.i("activityChange", getPageInfo() + " onCreate");
        LogUtil.logTransition("launch_stat", getClass().getName() + " onCreate");
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 91, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 91, new Class[]{Intent.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        // Called before super, so whatever PluginManager.hookInstrumentation sets up on this
        // activity is in place before the intent is launched.
        PluginManager.getInstance().hookInstrumentation(getActivity());

        super.startActivityForResult(intent, requestCode, options);
        // Plays the right-in/left-out slide right after each launch started through this overload.
        overridePendingTransition(R.anim.activity_transition_right_in, R.anim.activity_transition_left_out);//向右转换动画
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 92, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 92, new Class[0], Void.TYPE);
            return;
        }
        // Page end is reported before super.onPause, mirroring onResume, which reports page start
        // after super.onResume. Both use the same name: the stat page name, or the class name when
        // that is empty.
        String statsInfo = getStatPageName();
        YMTClickAgent.onPageEnd(TextUtils.isEmpty(statsInfo) ? getClass().getName() : statsInfo);
        super.onPause();
        YMTClickAgent.onPause(this);
        Log.i("activityChange", getPageInfo() + " onPause");
    }

    private String getPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 93, new Class[0], String.class);
        }
        // With this class's empty getStatPageName, the result is the class name, for example
        // com.example.plugin.MainActivity; a subclass that returns a non-empty name gets that name
        // instead.
        String statsInfo = getStatPageName();
        return TextUtils.isEmpty(statsInfo) ? getClass().getName() : statsInfo;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        YMTClickAgent.onResume(this);
        Log.i("activityChange", getPageInfo() + " onResume");
        String statsInfo = getStatPageName();
        YMTClickAgent.onPageStart(TextUtils.isEmpty(statsInfo) ? getClass().getName() : statsInfo);
        LogUtil.logTransition("launch_stat", getClass().getName() + " onResume");
    }


    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 95, new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        Log.i("activityChange", getPageInfo() + " finish");
        // Set after super.finish so the left-in/right-out exit slide is used for the closing
        // transition.
        overridePendingTransition(R.anim.activity_transition_left_in, R.anim.activity_transition_right_out);//向右退出转换动画

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 96, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        Log.i("activityChange", getPageInfo() + " onStart");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        Log.i("activityChange", getPageInfo() + " onDestroy");
        // Skips the call when the app's current activity is an instance of this same class, for
        // example another copy of this page already on top. Otherwise API.cancelRequest is called
        // with this activity.
        if (!this.getClass().isInstance(BaseYMTApp.getApp().getCurrentActivity())) {
            API.cancelRequest(this);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 98, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        Log.i("activityChange", getPageInfo() + " onStop");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 99, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, false, 99, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passes straight to super; this overload adds no instrumentation hook and no transition
        // itself.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 回到主界面
     */
    public void callHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE);
            return;
        }
        // ACTION_MAIN with CATEGORY_HOME opens the launcher, and NEW_TASK lets it start in its own
        // task. This activity is not finished.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 101, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{intent}, this, changeQuickRedirect, false, 101, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Resources.class);
        }
        // The same null check guards getClassLoader and getAssets: with no holder, the activity's
        // own value is returned.
        if (mPackageHolder == null) {
            return super.getResources();
        }
        return mPackageHolder.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 103, new Class[0], ClassLoader.class)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 103, new Class[0], ClassLoader.class);
        }
        if (mPackageHolder == null) {
            return super.getClassLoader();
        }
        return mPackageHolder.getClassLoader();
    }

    @Override
    public AssetManager getAssets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], AssetManager.class)) {
            return (AssetManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], AssetManager.class);
        }
        if (mPackageHolder == null) {
            return super.getAssets();
        }
        return mPackageHolder.getAssetManager();
    }

    @Override
    public Resources.Theme getTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], Resources.Theme.class)) {
            return (Resources.Theme) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], Resources.Theme.class);
        }
        if (mPackageHolder == null) {
            return super.getTheme();
        }
        // Builds a new theme from the plugin's resources on each call and copies the base theme's
        // attributes into it with setTo, so themed attribute lookups resolve against the plugin's
        // resources. Nothing is cached between calls.
        Resources.Theme baseTheme = super.getTheme();
        Resources.Theme resultTheme = mPackageHolder.getResources().newTheme();
        resultTheme.setTo(baseTheme);
        return resultTheme;
    }

    @Override
    public PackageHolder getPackageHolder() {
        return mPackageHolder;
    }

    @Override
    public void overridePackageHolder(PackageHolder ph) {
        // Nothing is restored here; the caller keeps the previous holder and passes it back later,
        // as HoldedFragment does in its finally block.
        this.mPackageHolder = ph;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public String getStatPageName() {
        // An empty result means there is no stats name, so page reporting and logs use the class
        // name. Subclasses override this to supply a name.
        return "";
    }
}
