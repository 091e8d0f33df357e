/*
 * Preference screen for Weex development settings. Three entries start a QR scan with request
 * codes 1, 2 and 3, and a switch plus host and port fields write their values to WeexDebguUtil.
 * Each of those three editors then calls WeexUpdater.updateWeexConfig so the new setting takes
 * effect. Every listener returns false, so the framework never stores the value itself; the code
 * stores it and refreshes the display by hand.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "base", owner = "zhangsan", pageName = "weex-设置weex参数子页面",pageSubtitle = "")
public class WeexSettingFragment extends PreferenceFragment {

    /**
     * All six preferences are looked up in onCreate and stay null until then.
     */
    EditTextPreference hostPreference;
    EditTextPreference portPreference;
    SwitchPreference devServerSwitch;
    Preference devServerPreference;
    Preference scanDebugServerPreference;
    Preference scanDebugPagePreference;

    /**
     * Fills both fields from outside, for example after a scan; call it only after onCreate, or
     * the fields are still null. Only the display changes: nothing is written to WeexDebguUtil and
     * no config update runs.
     */
    public void setHostAndPort(String host, String port) {

        // setText sets the value the edit dialog shows, setTitle the visible label.
        portPreference.setText(port);
        portPreference.setTitle(port);

        hostPreference.setText(host);
        hostPreference.setTitle(host);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.weex_preference);
        scanDebugServerPreference = findPreference("scan_debug_server");
        scanDebugPagePreference = findPreference("scan_debug_page");
        scanDebugServerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each scan entry passes its own request code: 2 here, 1 for the debug page and 3
                // for the dev server.
                PluginWorkHelper.jumpForResult("qrcode_scan", 2);
                return false;
            }
        });
        scanDebugPagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                PluginWorkHelper.jumpForResult("qrcode_scan", 1);
                return false;
            }
        });
        devServerPreference = findPreference("scan_dev_server");
        devServerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                PluginWorkHelper.jumpForResult("qrcode_scan", 3);
                return false;
            }
        });
        devServerSwitch = (SwitchPreference) findPreference("dev_server_on");
        // The switch starts from the stored setting, not from the preference's own saved state.
        devServerSwitch.setChecked(WeexDebguUtil.isWeexDevServerEnable());
        devServerSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean isOn = (Boolean) newValue;
                WeexDebguUtil.setWeexDevServerEnable(isOn);
                devServerSwitch.setChecked(isOn);
                WeexUpdater.getInstance().updateWeexConfig(new Object());
                // Returning false rejects the framework's own change, so the setChecked call above
                // is what moves the switch.
                return false;
            }
        });

        hostPreference = (EditTextPreference) findPreference("weex_host");
        hostPreference.setTitle(WeexDebguUtil.getWeexHost());
        hostPreference.setTitle(WeexDebguUtil.getWeexHost());

        hostPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String host = (String) newValue;
                // An unchanged host skips the write, but the config update below still runs.
                if(!host.equals(WeexDebguUtil.getWeexHost())){
                    WeexDebguUtil.setWeexHost(host);
                    hostPreference.setTitle(host);
                    hostPreference.setText(host);
                }
                WeexUpdater.getInstance().updateWeexConfig(new Object());
                return false;
            }
        });

        portPreference = (EditTextPreference) findPreference("weex_port");
        portPreference.setTitle(WeexDebguUtil.getWeexPort());
        portPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String port = (String) newValue;
                // Same rule as the host: store and redisplay only a changed port, but refresh the
                // config every time.
                if(!port.equals(WeexDebguUtil.getWeexPort())) {
                    WeexDebguUtil.setWeexPort(port);
                    portPreference.setTitle(port);
                    portPreference.setText(port);
                }
                WeexUpdater.getInstance().updateWeexConfig(new Object());
                return false;
            }
        });

    }
}
