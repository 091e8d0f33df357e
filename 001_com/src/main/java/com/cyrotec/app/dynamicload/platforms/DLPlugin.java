package com.cyrotec.app.dynamicload.platforms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.dynamicload.core.DLPluginPackage;

/**
 * A plugin screen that runs inside a host proxy activity, which hands it its lifecycle.
 */
public interface DLPlugin {
    void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();
}
