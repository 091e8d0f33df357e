/*
 * Keeps the ringtone choices in one lazily created instance. On first use it parses a JSON raw
 * resource into an ordered map from resource name to sound file, and restores the saved key from
 * preferences. Lookups of files, raw resource ids and the current choice all go through this map.
 * setRingtone changes the key and saves it. If the resource cannot be read or parsed, the map
 * stays null.
 */
package com.cyrotec.app.push.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述：铃声工具类
 */
public class RingToneUtil {

	/**
	 * 默认铃声
	 */
	public final static String DEFAULT_RINGTONE = "ymt_new_msg.mp3";

	/**
	 * Holds a key into ringtones, not a file name. It starts as the saved key or DEFAULT_RINGTONE.
	 */
	private String currentRingtone = null;

	private LinkedHashMap<String, String> ringtones;

	/**
	 * Holder idiom: the instance, and with it the config read, is created only when getInstance
	 * first loads this class. JVM class initialisation makes that thread-safe.
	 */
	private static class InstanceHolder {
		private final static RingToneUtil instance = new RingToneUtil();
	}

	public static RingToneUtil getInstance() {
		return RingToneUtil.InstanceHolder.instance;
	}

	/**
	 * Returns null for id 0 or for any read or parse failure. Lines are concatenated without
	 * newlines before parsing.
	 */
	private JSONObject readRingtoneConfig(Resources resources, int id) {
		if (id == 0) {
			return null;
		}
		JSONObject v = null;
		BufferedReader reader = null;
		InputStreamReader isr = null;
		StringBuilder jsonBuilder = new StringBuilder();
		try {
			isr = new InputStreamReader(resources.openRawResource(id));

			reader = new BufferedReader(isr);
			String line;
			while ((line = reader.readLine()) != null) {
				jsonBuilder.append(line);
			}
			v = new JSONObject(jsonBuilder.toString());
		} catch (Resources.NotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");
			LogUtil.logInfo(APIManager.class.getName(), e.toString());
		} catch (FileNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");
			LogUtil.logInfo(APIManager.class.getName(), e.toString());
		} catch (IOException e) {
			LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");
			LogUtil.logInfo(APIManager.class.getName(), e.toString());
		} catch (JSONException e) {
			LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");
			LogUtil.logInfo(APIManager.class.getName(), e.toString());
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");e.printStackTrace();
				}
			}
		}
		return v;
	}

	public String getDefaultRingtone() {
		return DEFAULT_RINGTONE;
	}

	public String getCurrentRingtone() {
		return currentRingtone;
	}

	public String getCurrentRingtoneFile() {
		// An unknown key, such as the default file name stored as a key, maps to null and falls
		// back to DEFAULT_RINGTONE.
		String file = ringtones.get(currentRingtone);
		if (file == null) {
			return DEFAULT_RINGTONE;
		}
		return file;
	}

	public List<String> getRingtoneNames() {
		return Arrays.asList(ringtones.values().toArray(new String[0]));
	}

	/**
	 * Resolves the first key whose file equals the argument as a raw resource name in the given
	 * package. No match, or no such resource, gives 0.
	 */
	public int getRingtoneResId(String file) {
		for (String k : ringtones.keySet()) {
			if (file.equals(ringtones.get(k))) {
				return BaseYMTApp.getInstance().getResources().getIdentifier(k, "raw", "com.cyrotec.app.mass");
			}
		}
		return 0;
	}

	public void setRingtone(String file) {
		// An empty or unknown file leaves both the selection and the saved preference unchanged.
		if (ringtones != null && !TextUtils.isEmpty(file)) {
			for (String k : ringtones.keySet()) {
				if (file.equals(ringtones.get(k))) {
					this.currentRingtone = k;
					BaseAppPreferences.getInstance().putString3("YNT_RINGTONE", k);
					return;
				}
			}
		}
	}

	private RingToneUtil() {
		// raw resource holding the ringtone name/file map as JSON
		JSONObject config = readRingtoneConfig(BaseYMTApp.getInstance().getResources(), 2131623982);
		if (config != null) {
			Iterator<String> keys = config.keys();
			// Insertion order follows the JSON key iteration, which fixes the order returned by
			// getRingtoneNames.
			ringtones = new LinkedHashMap<String, String>();
			while (keys.hasNext()) {
				String k = keys.next();
				try {
					ringtones.put(k, config.getString(k));
				} catch (JSONException e) {
					LocalLog.log(e, "com/ymt360/app/push/util/RingToneUtil");
				}
			}
		}
		// A stored key absent from the map is kept as it is and resolved later by the fallback in
		// getCurrentRingtoneFile.
		currentRingtone = BaseAppPreferences.getInstance().getStringWithDefault("YNT_RINGTONE", DEFAULT_RINGTONE);
	}

}
