/*
 * Change listener for the dev-server switch in WeexSettingFragment. It stores the new Boolean
 * through WeexDebguUtil, sets devServerSwitch to match, and asks WeexUpdater to refresh the Weex
 * config.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.preference.Preference;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;

public class WeexSettingFragment$4 implements Preference.OnPreferenceChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexSettingFragment settingsFragment;

    WeexSettingFragment$4(WeexSettingFragment weexSettingFragment) {
        this.settingsFragment = weexSettingFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{preference, obj}, this, changeQuickRedirect, false, 11874, new Class[]{Preference.class, Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The new value is cast to Boolean, so this listener expects a two-state preference.
        Boolean bool = (Boolean) obj;
        WeexDebguUtil.setWeexDevServerEnable(bool.booleanValue());
        // The switch is set by hand because returning false below keeps the framework from
        // applying the new value itself.
        this.settingsFragment.devServerSwitch.setChecked(bool.booleanValue());
        // The config refresh runs on every change, after the new setting is stored.
        WeexUpdater.getInstance().updateWeexConfig(new Object());
        return false;
    }
}
