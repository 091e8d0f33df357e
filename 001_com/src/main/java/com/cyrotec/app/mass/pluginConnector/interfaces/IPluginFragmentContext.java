/*
 * Lets a wrapped plugin context hand out its PackageHolder and have it replaced.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

import com.cyrotec.app.mass.pluginConnector.PackageHolder;

/**
 * 控制插件的上下文包装接口
 *
 */

public interface IPluginFragmentContext {
    PackageHolder getPackageHolder();

    void overridePackageHolder(PackageHolder packageHolder);
}
