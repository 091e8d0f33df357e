/*
 * Lets the user pick one host name from a fixed list on a ListPreference screen and keeps the
 * choice under the key "setAppHost". onCreate loads the preference XML, fills the list and shows
 * the stored host as its summary. On a change, the new host goes to JsScope, then the summary,
 * then the app's shared preferences file, in that order. Lifecycle and input callbacks carry the
 * same NBS instrumentation as the other tool screens.
 */
package com.cyrotec.app.mass.tools.activity;

import com.cyrotec.app.mass.tools.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.JsScope;
import com.cyrotec.app.stat.annotation.PageInfo;

/**
 * 应用中的域名配置工具
 */
@PageInfo(business = "jishi", owner = "developer_b", pageName = "工具-appdomain设置", pageSubtitle = "")
@NBSInstrumented
public class HostSettingActivity extends PreferenceActivity {
    /**
     * Labels shown in the list; picking entry i selects hostEntryValues[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] hostEntries = {
            "gfwdev.dev-test.app.example",// 0
            "s1gfw.app.example",// 1
            "s2gfw.app.example",// 2
            "s3gfw.app.example",// 3
            "liantiao-gfw.app.example",// 4
            "gfw.qa-host-qa005.app.example",// 5
            "uatgfw.service.example",
            "gfw.service.example",
    };
    private static final String[] hostEntryValues = {
            "gfwdev.dev-test.app.example",// 0
            "s1gfw.app.example",// 1
            "s2gfw.app.example",// 2
            "s3gfw.app.example",// 3
            "liantiao-gfw.app.example",// 4
            "gfw.qa-host-qa005.app.example",// 5
            "uatgfw.service.example",//6
            "gfw.service.example"//7
    };

    ListPreference hostPreference;

    /**
     * Opened when the activity instance is constructed, so the app singleton must already exist;
     * onCreate reads and the listener writes the same file and key.
     */
    private SharedPreferences preferences = BaseYMTApp.getInstance().getSharedPreferences("com.cyrotec.app.mass_preferences", Context.MODE_PRIVATE);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light);
        addPreferencesFromResource(R.xml.fragmentpreferences);
        // The cast needs the "setAppHost" key in fragmentpreferences to be a ListPreference; a
        // missing key gives null and a crash on the next line.
        hostPreference = (ListPreference) findPreference("setAppHost");
        hostPreference.setEntries(hostEntries);
        hostPreference.setEntryValues(hostEntryValues);
        // Empty string when nothing has been stored yet, which leaves the summary blank.
        String appHost = preferences.getString("setAppHost", "");
        hostPreference.setSummary(appHost);
        hostPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is one of hostEntryValues, all Strings, so the cast holds.
                String newHost = (String) newValue;
                JsScope.setAppHost(null, newHost);
                hostPreference.setSummary(newHost);
                // apply writes to disk asynchronously; returning true lets the ListPreference
                // accept the new value as well.
                preferences.edit().putString("setAppHost", newHost).apply();
                return true;
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
