/*
 * Persists per-device push registration flags (whether alias and tags were set for two push
 * channels), plus a set of tags that failed, in the app's preference store. Every call reads or
 * writes BaseAppPreferences directly, so the singleton holds no state of its own and the values
 * outlive the process.
 */
package com.cyrotec.app.push.manager;

import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.apiEntity.JpushMessage;

import java.util.Set;

public class DataCacheManager {
    private static final String JPUSH_IS_SETALIAS_KEY = "key_jpush_is_setalias";
    private static final String JPUSH_IS_SETTAGS_KEY = "key_jpush_is_settags";
    private static final String JPUSH_ERROR_TAGS_KEY = "key_jpush_error_tags";
    private static final String MIPUSH_IS_SETALIAS_KEY = "key_mipush_is_setalias";
    private static final String MIPUSH_IS_SETTAGS_KEY = "key_mipush_is_settags";

    private static DataCacheManager instance;

    /**
     * Lazily creates the single instance with double-checked locking on the class object; the
     * inner null check stops two threads that both saw null from creating two instances.
     */
    public static DataCacheManager getInstance() {
        if (instance == null) {
            synchronized (DataCacheManager.class) {
                if (instance == null) {
                    instance = new DataCacheManager();
                }
            }
        }

        return instance;
    }

    public boolean isJpushSetAlias() {
        // Alias flags default to false and tag flags default to true when the key has never been
        // written.
        return BaseAppPreferences.getInstance().getBooleanWithDefault(JPUSH_IS_SETALIAS_KEY, false);
    }

    public boolean isJpushSetTags() {
        return BaseAppPreferences.getInstance().getBooleanWithDefault(JPUSH_IS_SETTAGS_KEY, true);
    }

    public boolean isMipushSetAlias() {
        return BaseAppPreferences.getInstance().getBooleanWithDefault(MIPUSH_IS_SETALIAS_KEY, false);
    }

    public boolean isMipushSetTags() {
        return BaseAppPreferences.getInstance().getBooleanWithDefault(MIPUSH_IS_SETTAGS_KEY, true);
    }

    public Set<String> getJpushErrorTags() {
        // A missing key yields null, which is handed to JpushMessage.formString2Tags; the tags are
        // stored as one string built by toString4Tags in setJpushErrorTags.
        String tagsAsJson = BaseAppPreferences.getInstance().getStringWithDefault(JPUSH_ERROR_TAGS_KEY, null);
        return JpushMessage.formString2Tags(tagsAsJson);
    }

    public void setJpushSetAlias(boolean value) {
        BaseAppPreferences.getInstance().putBoolean(JPUSH_IS_SETALIAS_KEY, value);
    }

    public void setJpushSetTags(boolean value) {
        BaseAppPreferences.getInstance().putBoolean(JPUSH_IS_SETTAGS_KEY, value);
    }

    public void setMipushSetAlias(boolean value) {
        BaseAppPreferences.getInstance().putBoolean(MIPUSH_IS_SETALIAS_KEY, value);
    }

    public void setJpushErrorTags(Set<String> value) {
        BaseAppPreferences.getInstance().putString(JPUSH_ERROR_TAGS_KEY, JpushMessage.toString4Tags(value));
    }
}
