package com.cyrotec.app.dynamicload.core;

import com.cyrotec.app.dynamicload.platforms.DLServicePlugin;

/**
 * A host service that a plugin service is attached to.
 */
public interface DLServiceAttachable {
    void attach(DLServicePlugin pluginService, DLPluginManager pluginManager);
}
