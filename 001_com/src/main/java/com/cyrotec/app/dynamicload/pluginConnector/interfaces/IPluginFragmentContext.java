package com.cyrotec.app.dynamicload.pluginConnector.interfaces;

import com.cyrotec.app.dynamicload.pluginConnector.PackageHolder;

/**
 * The activity that hosts plugin fragments: it lends its resources and class loader, taken from
 * the package holder that is set on it.
 */
public interface IPluginFragmentContext {
    PackageHolder getPackageHolder();

    /**
     * Replaces the current holder; a fragment sets its own while it inflates and puts the old one
     * back after.
     */
    void overridePackageHolder(PackageHolder packageHolder);
}
