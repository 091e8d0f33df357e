// Stand-in for the Oppo (HeyTap / ColorOS) push SDK (not served by any registry): push is reported as unsupported; the message services get the message in the intent they are started with.
package com.coloros.mcssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * c() is the shared instance; a(List) sets the aliases, d() gives the registration id.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<String> aliases = new ArrayList<>();

    public static PushManager c() {
        return INSTANCE;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void a(List<String> aliases) {
        this.aliases.clear();
        if (aliases != null) {
            this.aliases.addAll(aliases);
        }
    }

    /**
     * The registration id; none is ever issued here, since push is unsupported.
     */
    public String d() {
        return null;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
