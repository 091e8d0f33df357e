/*
 * Stores three boolean flags for the live video module in a named SharedPreferences file, reached
 * through one eagerly created instance. The constructor opens the file into the inherited
 * sPreferences field; each getter and setter checks it for null, getters returning their default
 * and setters doing nothing.
 */
package com.cyrotec.app.mass.live;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

public class TxVideoPreferences extends YmtPluginPrefrences {
    public static final String overlayPermissionKey = "key_overlay_permission";
    public static final String clearLicenceKey = "key_clear_licence";
    public static final String protocolAcceptKey = "key_protocol_accept";
    private static TxVideoPreferences instance = new TxVideoPreferences();

    public static TxVideoPreferences getInstance() {
        return instance;
    }

    private TxVideoPreferences() {
        initPreferences();
    }

    private void initPreferences() {
        // MODE_MULTI_PROCESS lets other processes opening this file name see these values; a null
        // result falls back to the app's base preferences.
        sPreferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass.live", Context.MODE_MULTI_PROCESS);
        if (sPreferences == null){
            sPreferences = AppPreferences.getInstance().getBasePrefs();
        }
    }

    public boolean isOverlayPermissionGranted(){
        if (sPreferences == null)
            return false;
        return sPreferences.getBoolean(overlayPermissionKey,false);
    }

    public boolean isClearLicence(){
        if (sPreferences == null)
            return true;
        // Unlike the other flags, this defaults to true, both when unset and when no preferences
        // exist.
        return sPreferences.getBoolean(clearLicenceKey, true);
    }

    public void setOverlayPermission(boolean isGranted){
        if (sPreferences == null)
            return;
        // apply() saves asynchronously; reads see the value at once, though the disk write may
        // lag.
        sPreferences.edit().putBoolean(overlayPermissionKey, isGranted).apply();
    }

    public void setClearLicence(boolean isClear){
        if (sPreferences == null)
            return;
        sPreferences.edit().putBoolean(clearLicenceKey, isClear).apply();
    }

    /**
     * 记录已同意协议
     * */
    public void setProtocolAccept() {
        if (sPreferences == null)
            return;
        sPreferences.edit().putBoolean(protocolAcceptKey, true).apply();
    }

    /**
     * 是否已同意协议
     * */
    public boolean isProtocolAccept() {
        if (sPreferences == null)
            return false;
        return sPreferences.getBoolean(protocolAcceptKey,false);
    }
}
