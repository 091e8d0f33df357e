package com.cyrotec.app.activityBase;

import android.content.Intent;

/**
 * The intent of a page path, as a screen's openPage starts it.
 */
public class IntentBuilder {
    private final Intent intent;

    private IntentBuilder(Intent intent) {
        this.intent = intent;
    }

    public static IntentBuilder from(Intent intent) {
        return new IntentBuilder(intent);
    }

    public static IntentBuilder fromIntent(Intent intent) {
        return from(intent);
    }

    public Intent build() {
        return intent;
    }
}
