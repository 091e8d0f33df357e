package com.cyrotec.app.dynamicload.platforms;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.dynamicload.core.DLPluginManager;
import com.cyrotec.app.dynamicload.core.DLPluginPackage;
import com.cyrotec.app.dynamicload.utils.LOG;

/**
 * Host activity in which a plugin screen (a DLPlugin) runs: it makes the screen named by the
 * extras "extra.package" and "extra.class", and hands it its lifecycle and the plugin's
 * resources.
 */
public class DLProxyFragmentActivity extends FragmentActivity {
    protected DLPlugin remoteActivity;
    protected DLPluginPackage pluginPackage;
    protected DLPluginManager pluginManager;

    public void attach(DLPlugin pluginActivity, DLPluginManager pluginManager) {
        this.remoteActivity = pluginActivity;
        this.pluginManager = pluginManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra(DLPluginManager.EXTRA_PACKAGE);
        String className = intent.getStringExtra(DLPluginManager.EXTRA_CLASS);
        DLPluginManager manager = DLPluginManager.getInstance(this);
        pluginPackage = manager.getPackage(packageName);
        ClassLoader loader = pluginPackage != null ? pluginPackage.getClassLoader() : getClassLoader();
        try {
            Object instance = loader.loadClass(className).newInstance();
            attach((DLPlugin) instance, manager);
        } catch (Exception e) {
            LOG.e("start plugin activity failed: " + className + " " + e);
            finish();
            return;
        }
        if (pluginPackage != null) {
            pluginPackage.proxy = this;
        }
        remoteActivity.attach(this, pluginPackage);
        Bundle bundle = new Bundle();
        bundle.putInt("extra.from", 1);
        remoteActivity.onCreate(bundle);
    }

    @Override
    public Resources getResources() {
        return pluginPackage == null ? super.getResources() : pluginPackage.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return pluginPackage == null ? super.getAssets() : pluginPackage.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginPackage == null ? super.getClassLoader() : pluginPackage.getClassLoader();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteActivity != null) remoteActivity.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteActivity != null) remoteActivity.onResume();
    }

    @Override
    protected void onPause() {
        if (remoteActivity != null) remoteActivity.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (remoteActivity != null) remoteActivity.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (remoteActivity != null) remoteActivity.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (remoteActivity != null) remoteActivity.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (remoteActivity != null) remoteActivity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (remoteActivity != null) {
            remoteActivity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The plugin screen shown in this proxy, where it is an activity; else the proxy itself.
     */
    public android.app.Activity getRemoteActivity() {
        return remoteActivity instanceof android.app.Activity ? (android.app.Activity) remoteActivity : this;
    }
}
