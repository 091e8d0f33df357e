/*
 * Request base for this plugin that tags each API request with the plugin name "phone_book" and
 * this build's version code, 7.
 */
package com.cyrotec.app.mass.phone_book;

import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * API用的，不用关心
 */
public class PhoneBookRequest<T extends IAPIResponse> extends YmtPluginRequest<T>{

    @Override
    public int getPluginVersion() {
        return BuildConfig.VERSION_CODE;
    }


    @Override
    public String getPluginName() {
        return "phone_book";
    }
}
