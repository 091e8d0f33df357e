package com.cyrotec.app.dynamicload.interfaces;

import android.content.Intent;

import com.cyrotec.app.dynamicload.entity.ActionReturn;

import java.util.Map;

/**
 * A plugin's action entry (class <package>.PluginActionRouter), which the loader attaches to the
 * plugin's package.
 */
public interface PluginRouter {
    void attach(Object pluginPackage);

    ActionReturn handleAction(String action, Map<String, String> params);

    ActionReturn handleIntent(Intent intent);
}
