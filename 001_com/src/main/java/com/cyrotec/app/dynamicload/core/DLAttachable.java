package com.cyrotec.app.dynamicload.core;

import com.cyrotec.app.dynamicload.platforms.DLPlugin;

/**
 * A host activity that a plugin screen is attached to.
 */
public interface DLAttachable {
    void attach(DLPlugin pluginActivity, DLPluginManager pluginManager);
}
