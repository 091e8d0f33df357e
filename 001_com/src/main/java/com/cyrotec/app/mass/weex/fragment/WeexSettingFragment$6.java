/*
 * Change listener for the Weex port text preference. When the new string differs from the stored
 * port, it saves the string and shows it as the preference title and text. In every case it then
 * asks WeexUpdater to refresh the Weex config.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.preference.Preference;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;

public class WeexSettingFragment$6 implements Preference.OnPreferenceChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final WeexSettingFragment settingsFragment;

    WeexSettingFragment$6(WeexSettingFragment weexSettingFragment) {
        this.settingsFragment = weexSettingFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{preference, obj}, this, changeQuickRedirect, false, 11876, new Class[]{Preference.class, Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String str = (String) obj;
        // The port is compared and stored as a string. An unchanged value skips the save and the
        // UI update but still reaches the config refresh below.
        if (!str.equals(WeexDebguUtil.getWeexPort())) {
            WeexDebguUtil.setWeexPort(str);
            // Title and text are set here because returning false keeps the framework from storing
            // the new value on its own.
            this.settingsFragment.portPreference.setTitle(str);
            this.settingsFragment.portPreference.setText(str);
        }
        // The refresh runs after setWeexPort, so it sees the new port.
        WeexUpdater.getInstance().updateWeexConfig(new Object());
        return false;
    }
}
