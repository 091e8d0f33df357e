/*
 * Gives typed get and put access by key to one app-private SharedPreferences file, opened in the
 * constructor through BaseYMTApp.getAppContext(), so that context must exist before the first
 * getInstance call. The plain-named methods forward to the WithDefault and numbered variants,
 * which hold the null checks. Every write except putStringCommit goes through an asynchronous
 * apply().
 */
package com.cyrotec.app.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Singleton over the private SharedPreferences file "com.cyrotec.app.prefs". When preferences is
 * null the getters return false, 0 or null, not the caller's default, and the writers do nothing.
 */
public class BaseAppPreferences {
	public final static String prefsFileName = "com.cyrotec.app.prefs";
	/**
	 * Read afresh on every call, so each accessor's null check tests the current value of this
	 * public, non-final field.
	 */
	public SharedPreferences preferences;

	private static final String rsaPublicKeyName = "RSA_PUBLICE";

	private static BaseAppPreferences instance;

	/**
	 * The second null check inside the lock stops two threads that both passed the outer check
	 * from each building an instance.
	 */
	public static BaseAppPreferences getInstance() {
		if (instance == null) {
			synchronized (BaseAppPreferences.class) {
				if (instance == null) {
					instance = new BaseAppPreferences();
				}
			}
		}
		return instance;
	}

	public BaseAppPreferences() {
		preferences = BaseYMTApp.getAppContext().getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		if (preferences != null) {
			return preferences.getBoolean(key, false);
		} else {
			return false;
		}
	}

	public boolean getBooleanWithDefault(String key, boolean defaultValue) {
		if (preferences != null) {
			return preferences.getBoolean(key, defaultValue);
		} else {
			return false;
		}
	}

	/**
	 * Forwards with a default of 0, so an absent key and a stored 0 read the same.
	 */
	public int getInt(String key) {
		return getIntWithDefault(key, 0);
	}

	public int getIntWithDefault(String key, int defaultValue) {
		if (preferences != null) {
			return preferences.getInt(key, defaultValue);
		} else {
			return 0;
		}
	}

	public long getLong(String key) {
		return getLongWithDefault(key, 0);
	}

	public long getLongWithDefault(String key, long defaultValue) {
		if (preferences != null) {
			return preferences.getLong(key, defaultValue);
		} else {
			return 0;
		}
	}

	/**
	 * Reads the fixed key rsaPublicKeyName and gives an empty string when nothing was stored.
	 */
	public String getRsaPublicKey() {
		return preferences.getString(rsaPublicKeyName, "");
	}

	/**
	 * Gives "" for an absent key, but null when preferences is null, because getStringWithDefault
	 * returns null in that case.
	 */
	public String getString(String key) {
		return getStringWithDefault(key, "");
	}

	public String getStringWithDefault(String key, String defaultValue) {
		if (preferences != null) {
			return preferences.getString(key, defaultValue);
		} else {
			return null;
		}
	}

	public void remove2(String key) {
		if (preferences != null) {
			preferences.edit().remove(key).apply();
		}
	}

	public void putInt3(String key, int value) {
		if (preferences != null) {
			preferences.edit().putInt(key, value).apply();
		}
	}


	public void putLong2(String key, long value) {
		if (preferences != null) {
			preferences.edit().putLong(key, value).apply();
		}
	}

	// The put methods under the plain names the callers use.

	public void putBoolean(String key, boolean value) {
		putBoolean2(key, value);
	}

	public void putInt(String key, int value) {
		putInt3(key, value);
	}

	/**
	 * A true result only means the write was queued with apply(), not that it reached disk; false
	 * comes only when preferences is null.
	 */
	public boolean putString(String key, String value) {
		return putString3(key, value);
	}

	public void putBoolean2(String key, boolean value) {
		if (preferences != null) {
			preferences.edit().putBoolean(key, value).apply();
		}
	}

	public boolean putString3(String key, String value) {
		if (preferences != null) {
			preferences.edit().putString(key, value).apply();
			return true;
		}
		return false;
	}

	/**
	 * commit() writes synchronously on the calling thread and returns whether the write succeeded.
	 * It returns false without writing when preferences is null.
	 */
	public boolean putStringCommit(String key, String value) {
		boolean result = false;
		if (preferences != null) {
			result = preferences.edit().putString(key, value).commit();
		}
		return result;
	}

	public void setRsaPublicKey(String value) {
		preferences.edit().putString(rsaPublicKeyName, value).apply();
	}

	// The getters with a default under the plain names, as the callers use them.

	public String getString(String key, String defaultValue) {
		return getStringWithDefault(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return getIntWithDefault(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getBooleanWithDefault(key, defaultValue);
	}
}
