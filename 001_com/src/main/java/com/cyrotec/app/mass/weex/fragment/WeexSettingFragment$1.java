/*
 * Click listener for a WeexSettingFragment preference that opens the qrcode_scan page through
 * PluginWorkHelper.jumpForResult with request code 2. The sibling listeners pass 1 and 3 instead.
 * Returning false reports the click as not handled.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.preference.Preference;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class WeexSettingFragment$1 implements Preference.OnPreferenceClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexSettingFragment settingsFragment;

    WeexSettingFragment$1(WeexSettingFragment weexSettingFragment) {
        this.settingsFragment = weexSettingFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When PatchProxy reports the call as supported, its boxed Boolean result is returned in
        // place of the body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{preference}, this, changeQuickRedirect, false, 11871, new Class[]{Preference.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        PluginWorkHelper.jumpForResult("qrcode_scan", 2);
        return false;
    }
}
