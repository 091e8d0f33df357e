// Stand-in for the Cactus keep-alive library (com.gyf.cactus), which no registry serves. It keeps
// the notification settings it is given; register (a(Context)) starts no keep-alive service.
// The member names are the ones the caller uses.
package com.gyf.cactus;

import android.content.Context;

public class Cactus {
    private static final Cactus INSTANCE = new Cactus();

    private String channelId;
    private String channelName;
    private String title;
    private String content;
    private int smallIcon;
    private final boolean[] flags = new boolean[4];
    private boolean registered;

    public static Cactus b() {
        return INSTANCE;
    }

    /** Notification channel id. */
    public Cactus a(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /** Notification title. */
    public Cactus c(String title) {
        this.title = title;
        return this;
    }

    /** Notification small icon. */
    public Cactus b(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** Notification channel name. */
    public Cactus b(String channelName) {
        this.channelName = channelName;
        return this;
    }

    /** Notification text. */
    public Cactus d(String content) {
        this.content = content;
        return this;
    }

    public Cactus e(boolean value) {
        flags[0] = value;
        return this;
    }

    public Cactus d(boolean value) {
        flags[1] = value;
        return this;
    }

    public Cactus h(boolean value) {
        flags[2] = value;
        return this;
    }

    public Cactus f(boolean value) {
        flags[3] = value;
        return this;
    }

    /** Registers with the settings above. */
    public void a(Context context) {
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}
