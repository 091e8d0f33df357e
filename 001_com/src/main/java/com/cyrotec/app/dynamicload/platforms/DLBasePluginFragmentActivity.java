package com.cyrotec.app.dynamicload.platforms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cyrotec.app.dynamicload.core.DLPluginPackage;

/**
 * Base of a plugin screen. Run inside DLProxyActivity it draws into the proxy ("that") and its
 * lifecycle comes from there; started on its own it is a plain FragmentActivity.
 */
public class DLBasePluginFragmentActivity extends FragmentActivity {
    /**
     * The activity that shows this screen: the proxy when attached, else this one.
     */
    protected Activity that = this;
    protected DLPluginPackage pluginPackage;
    private boolean proxied;

    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        this.that = proxyActivity;
        this.pluginPackage = pluginPackage;
        this.proxied = true;
    }

    protected boolean isProxied() {
        return proxied;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!proxied) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (proxied) {
            that.setContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (proxied) {
            that.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return proxied ? that.findViewById(id) : super.findViewById(id);
    }

    @Override
    public Intent getIntent() {
        return proxied ? that.getIntent() : super.getIntent();
    }

    @Override
    public void finish() {
        if (proxied) {
            that.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public void onStart() {
        if (!proxied) super.onStart();
    }

    @Override
    public void onResume() {
        if (!proxied) super.onResume();
    }

    @Override
    public void onPause() {
        if (!proxied) super.onPause();
    }

    @Override
    public void onStop() {
        if (!proxied) super.onStop();
    }

    @Override
    public void onDestroy() {
        if (!proxied) super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!proxied) super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!proxied) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (proxied) {
            that.finish();
        } else {
            super.onBackPressed();
        }
    }
}
