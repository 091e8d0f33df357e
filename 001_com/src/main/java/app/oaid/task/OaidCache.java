package app.oaid.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the last oaid read (key "oaid", as JSON) for the next start.
 */
public class OaidCache {
    public final SharedPreferences preferences;

    public OaidCache(Context context) {
        preferences = context.getSharedPreferences("oaid_cache", Context.MODE_PRIVATE);
    }

    public OaidInfo load() {
        String text = preferences.getString("oaid", null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return OaidInfo.fromJson(text);
        } catch (Exception e) {
            return null;
        }
    }
}
