/*
 * Exposes three host-side configuration strings through plain getters.
 */
package com.cyrotec.app.mass.pluginConnector.interfaces;

public interface IClientConfig {
    String getShare_app_icon();

    String getYMT_TEL();

    String getLogisticsHelperUrl();
}
