// Stand-in for the JPush (Jiguang) push SDK (not served by any registry): no registration happens; JPushMessageReceiver gets tag/alias results from a broadcast intent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4E00-\\u9FA5\\w#@!%^*:+-]{1,40}$");
    private static volatile Set<String> tags = new LinkedHashSet<>();
    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Keeps the tags that JPush accepts: 1 to 40 letters, digits, Chinese characters or #@!%^*:+-_.
     */
    public static Set<String> filterValidTags(Set<String> input) {
        Set<String> valid = new LinkedHashSet<>();
        if (input != null) {
            for (String tag : input) {
                if (tag != null && VALID_TAG.matcher(tag).matches()) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(newTags);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
