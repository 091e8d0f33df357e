/*
 * Process-wide ring tone registry built from a raw JSON config that maps raw resource names to
 * values. The constructor runs once, on the first getInstance call through the holder class. It
 * fills ringToneMap from the config and reads the saved choice from shared preferences under
 * "YNT_RINGTONE". Lookups go both ways by linear scan: values are matched back to raw names to
 * resolve resource ids and to store a new choice, and the stored raw name is mapped forward to its
 * value. The choice is cached in selectedRingTone and written back to preferences each time
 * setSelectedRingTone finds a match.
 */
package com.cyrotec.app.mass.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.fetchers.api.APIManager;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RingToneUtil {
    public static final String DEFAULT_RING_TONE = "ymt_new_msg.mp3";//默认的铃声
    /**
     * Holds a raw name, which is a key of ringToneMap, not a config value.
     */
    private String selectedRingTone = null;//用户选择的铃声

    /**
     * Stays null when the config fails to load. Only setSelectedRingTone checks for that; the
     * other lookups then throw NullPointerException.
     */
    private LinkedHashMap<String, String> ringToneMap;

    private RingToneUtil() {
        JSONObject ringtoneConfig = loadRingToneConfig(YMTApp.getApp().getResources(),
                R.raw.ringtone_config);
        if (ringtoneConfig != null) {
            Iterator<String> ringToneKeys = ringtoneConfig.keys();
            // LinkedHashMap keeps the order in which keys() yields the keys. That order fixes the
            // order of getRingToneNames and decides the first match in the reverse lookups.
            ringToneMap = new LinkedHashMap<>();
            while (ringToneKeys.hasNext()) {
                String key = ringToneKeys.next();
                try {
                    // A key whose value cannot be read as a string is logged and left out.
                    ringToneMap.put(key, ringtoneConfig.getString(key));
                } catch (JSONException e) {
                    LocalLog.log(e);
                }
            }
        }

        selectedRingTone = YMTApp.getApp().getAppPrefs().getSharedPreferences().getString("YNT_RINGTONE", DEFAULT_RING_TONE);
    }


    public static RingToneUtil getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2782, new Class[0],
                RingToneUtil.class);
        // The holder class defers construction, including the config read, to the first call. JVM
        // class initialization makes it happen once.
        return result.isSupported ? (RingToneUtil) result.result : InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static final RingToneUtil INSTANCE = new RingToneUtil();
    }

    public static ChangeQuickRedirect quickRedirect;

    public List<String> getRingToneNames() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2783, new Class[0],
                List.class);
        // Returns values, not raw names, as a fixed-size list; calling add or remove on it throws
        // UnsupportedOperationException.
        return result.isSupported ? (List<String>) result.result
                : Arrays.asList(ringToneMap.values().toArray(new String[0]));
    }

    public int getResourceId(String ringToneKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ringToneKey}, this, quickRedirect, false, 2784,
                new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            // 0 is returned when no value matches, or when getIdentifier finds no raw resource
            // with that name.
            int resourceId = 0;
            Iterator keyIterator = ringToneMap.keySet().iterator();

            while (keyIterator.hasNext()) {
                String rawName = (String) keyIterator.next();
                // ringToneKey is compared against values. With a hypothetical entry "a": "A",
                // passing "A" resolves R.raw.a. When two keys share a value, the first in map
                // order wins.
                if (ringToneKey.equals(ringToneMap.get(rawName))) {
                    resourceId = YMTApp.getApp().getResources().getIdentifier(rawName, "raw",
                            "com.cyrotec.app.mass");
                    break;
                }
            }

            return resourceId;
        }
    }

    /**
     * 获取默认铃声名称
     */
    public String getDefaultRingTone() {
        return DEFAULT_RING_TONE;
    }

    /**
     * 获取用户选择的铃声在配置中对应的值
     */
    public String getSelectedRingToneValue() {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[0], this, quickRedirect, false, 2785, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Maps the stored raw name to its value. A name missing from the map falls back to
            // DEFAULT_RING_TONE.
            String ringToneName = this.ringToneMap.get(selectedRingTone);
            if (ringToneName == null) {
                ringToneName = DEFAULT_RING_TONE;
            }

            return ringToneName;
        }
    }

    /**
     * 获取用户选择但铃声的名称
     */
    public String getSelectedRingTone() {

        return selectedRingTone;
    }

    /**
     * 设置用户选择的铃声并保存
     */
    public void setSelectedRingTone(String ringToneKey) {

        if (!PatchProxy
                .proxy(new Object[]{ringToneKey}, this, quickRedirect, false, 2786,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
            // An empty key, or a value that matches no entry, leaves both the field and the
            // preference unchanged. apply() writes the preference asynchronously.
            if (ringToneMap != null && !TextUtils.isEmpty(ringToneKey)) {
                Iterator keyIterator = ringToneMap.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String rawName = (String) keyIterator.next();
                    if (ringToneKey.equals(ringToneMap.get(rawName))) {
                        selectedRingTone = rawName;
                        YMTApp.getApp().getAppPrefs().getSharedPreferences().edit().putString("YNT_RINGTONE", rawName).apply();
                        break;
                    }
                }

            }
        }
    }

    /**
     * 加载铃声的配置文件并解析为 JSON
     */
    private JSONObject loadRingToneConfig(Resources resources, int resourceId) {

        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{resources, new Integer(resourceId)}, this, quickRedirect,
                        false, 2787, new Class[]{Resources.class, Integer.TYPE},
                        JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else if (resourceId == 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            InputStream in = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            String line = null;
            try {
                in = resources.openRawResource(resourceId);
                isr = new InputStreamReader(in);
                reader = new BufferedReader(isr);
                // Lines are joined without separators, which the JSON parser accepts because
                // newlines are only whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // The return runs the finally block first, so the readers are closed on success as
                // well as on failure.
                return NBSJSONObjectInstrumentation.init(sb.toString());

            } catch (Resources.NotFoundException e) {

                LocalLog.log(e);
                LogUtil.d(APIManager.class.getName(), e.toString());
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                LogUtil.d(APIManager.class.getName(), e.toString());
            } catch (IOException e) {
                LocalLog.log(e);
                LogUtil.d(APIManager.class.getName(), e.toString());
            } catch (JSONException e) {
                LocalLog.log(e);
                LogUtil.d(APIManager.class.getName(), e.toString());
            } finally {
                // Closing either reader also closes the stream from openRawResource, so that
                // stream needs no close of its own.
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    }
                }

            }

            // Reached only after a caught exception; the constructor then leaves ringToneMap null.
            return null;
        }
    }
}
