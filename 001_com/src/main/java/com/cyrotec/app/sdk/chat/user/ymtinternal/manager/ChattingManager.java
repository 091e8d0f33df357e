package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.content.Context;

/**
 * Per-list helper of the chat detail list, handed to the text message rows. It keeps the list's
 * context; the rows need nothing else from it yet.
 */
public class ChattingManager {
    private final Context context;

    public ChattingManager(Context context) {
        this.context = context;
    }
}
