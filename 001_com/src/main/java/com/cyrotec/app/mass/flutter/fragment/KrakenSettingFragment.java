/*
 * A debug settings screen that reads and writes a Kraken environment, a local-Kraken flag, a host
 * and a port through KrakenDebugUtil. Three switches act as one exclusive choice of environment
 * code 1, 2 or 3, and turning off the checked one stores -1. Every listener returns false, so the
 * preference framework does not save the new value itself. Instead, each listener writes through
 * KrakenDebugUtil and updates its widget by hand.
 */
package com.cyrotec.app.mass.flutter.fragment;

import com.cyrotec.app.mass.flutter.R;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.cyrotec.app.plugin.common.util.KrakenDebugUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "base", owner = "", pageName = "kraken-kraken设置页面")
public class KrakenSettingFragment extends PreferenceFragment {
    SwitchPreference qaSwitch, devSwitch, releaseSwitch, localKrakenSwitch;
    EditTextPreference hostPreference, portPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.kraken_setting_preferences);

        devSwitch = (SwitchPreference) findPreference("dev_on");
        devSwitch.setChecked(KrakenDebugUtil.getKrakenEnv() == 1);
        // This lambda reads qaSwitch and releaseSwitch when it runs, not when it is created. It
        // relies on onCreate having assigned both before the user can toggle anything.
        devSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            boolean isDevSet = (Boolean) newValue;
            KrakenDebugUtil.setKrakenEnv(isDevSet ? 1 : -1);
            // This is needed because returning false leaves the switch unchanged. The other two
            // switches are cleared so that at most one shows as on; for example, turning dev on
            // stores 1 and unchecks qa and release.
            devSwitch.setChecked(isDevSet);
            qaSwitch.setChecked(false);
            releaseSwitch.setChecked(false);
            return false;
        });


        qaSwitch = (SwitchPreference) findPreference("qa_on");
        qaSwitch.setChecked(KrakenDebugUtil.getKrakenEnv() == 2);
        // Follows the same pattern as the dev switch, using code 2.
        qaSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            boolean isQaSet = (Boolean) newValue;
            KrakenDebugUtil.setKrakenEnv(isQaSet ? 2 : -1);
            qaSwitch.setChecked(isQaSet);
            devSwitch.setChecked(false);
            releaseSwitch.setChecked(false);
            return false;
        });

        releaseSwitch = (SwitchPreference) findPreference("release_on");
        releaseSwitch.setChecked(KrakenDebugUtil.getKrakenEnv() == 3);
        // Follows the same pattern, using code 3.
        releaseSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            boolean isReleaseSet = (Boolean) newValue;
            KrakenDebugUtil.setKrakenEnv(isReleaseSet ? 3 : -1);
            releaseSwitch.setChecked(isReleaseSet);
            qaSwitch.setChecked(false);
            devSwitch.setChecked(false);
            return false;
        });

        localKrakenSwitch = (SwitchPreference) findPreference("local_kraken_on");
        localKrakenSwitch.setChecked(KrakenDebugUtil.isKrakenLocalEnable());
        // Works independently of the environment switches. The flag is stored as given and
        // mirrored on this switch.
        localKrakenSwitch.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            Boolean isLocalKraken = (Boolean) newValue;
            KrakenDebugUtil.setKrakenLocalEnable(isLocalKraken);
            localKrakenSwitch.setChecked(isLocalKraken);

            return false;
        });

        hostPreference = (EditTextPreference) findPreference("kraken_host");
        hostPreference.setTitle(KrakenDebugUtil.getKrakenHost());
        hostPreference.setDefaultValue(KrakenDebugUtil.getKrakenHost());
        // An unchanged host does nothing. A new host is stored and shown both as the title and as
        // the dialog text, because the framework will not save it once false is returned.
        hostPreference.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            String host = (String) newValue;
            if (!host.equals(KrakenDebugUtil.getKrakenHost())) {
                //host发生变化，用户手动修改了
                KrakenDebugUtil.setKrakenHost(host);
                hostPreference.setTitle(host);
                hostPreference.setText(host);
            }
            return false;
        });

        portPreference = (EditTextPreference) findPreference("kraken_port");
        portPreference.setTitle(KrakenDebugUtil.getKrakenPort());
        // Works like the host field, except that no default value is set for the dialog.
        portPreference.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {
            String port = (String) newValue;
            if (!port.equals(KrakenDebugUtil.getKrakenPort())) {
                //port发生变化，用户手动修改了
                KrakenDebugUtil.setKrakenPort(port);
                portPreference.setTitle(port);
                portPreference.setText(port);
            }
            return false;
        });

    }
}
