// Stand-in for the Getui (igexin) push SDK (not served by any registry): no client id is assigned; GTIntentService gets messages from the intents it is started with.
package com.igexin.sdk;

import android.content.Context;

/**
 * a() is the shared instance as well; a(payload, actionId) is processCustomMessage.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static PushManager a() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    public boolean isPushTurnedOn(Context context) {
        return false;
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return false;
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return false;
    }

    /**
     * Reports a custom action on a received message; nothing is sent.
     */
    public boolean processCustomMessage(String payload, int actionId) {
        return false;
    }

    public boolean a(String payload, int actionId) {
        return processCustomMessage(payload, actionId);
    }
}
