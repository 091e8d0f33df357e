/*
 * Chooses a set of three fixed long values by the app's release type, once, when the holder class
 * first builds the single instance. It exposes each value through a getter and offers a match test
 * on the second one. The constructor also opens the default MMKV store.
 */
package com.cyrotec.app.mass.manager;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;

public class SecretaryManager {
    private static final long ENV0_KEY_A = 362853019736158L;
    private static final long ENV0_KEY_B = 242605019736158L;
    private static final long ENV0_KEY_C = 800152900537124L;
    private static final long ENV1_KEY_A = 408083233836155L;
    private static final long ENV1_KEY_B = 439562233836130L;
    private static final long ENV1_KEY_C = 777915900537167L;
    private static final long ENV2_KEY_A = 427940439836148L;
    private static final long ENV2_KEY_B = 366183439836125L;
    private static final long ENV2_KEY_C = 337755900537148L;
    private final long primaryKey;
    private final long secondaryKey;
    private final long tertiaryKey;
    private MMKV mmkv;

    private static class SingletonHolder {
        private static final SecretaryManager INSTANCE = new SecretaryManager();
    }

    public static SecretaryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }
    public long getTertiaryKey() {
        return tertiaryKey;
    }
    public long getSecondaryKey() {
        return secondaryKey;
    }

    public boolean isSecretaryEnabled() {
        // Returns true regardless of release type or stored data.
        return true;
    }

    /**
     * Only the second value has a match method; the first and third are exposed through getters
     * alone.
     */
    public boolean matchesSecondaryKey(long value) {
        return secondaryKey == value;
    }

    private SecretaryManager() {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        // Release types 0 and 1 get their own set, and every other value falls to the third; each
        // branch assigns all three final fields.
        if (BaseYMTApp.getApp().getReleaseType() == 0) {
            primaryKey = ENV0_KEY_A;
            secondaryKey = ENV0_KEY_B;
            tertiaryKey = ENV0_KEY_C;
        } else if (BaseYMTApp.getApp().getReleaseType() == 1) {
            primaryKey = ENV1_KEY_A;
            secondaryKey = ENV1_KEY_B;
            tertiaryKey = ENV1_KEY_C;
        } else {
            primaryKey = ENV2_KEY_A;
            secondaryKey = ENV2_KEY_B;
            tertiaryKey = ENV2_KEY_C;
        }
    }
}
