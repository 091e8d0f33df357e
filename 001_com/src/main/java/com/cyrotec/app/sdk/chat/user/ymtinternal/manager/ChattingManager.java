package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Per-list helper of the chat detail list, handed to the text message rows. It keeps the list's
 * context; the rows need nothing else from it yet.
 */
public class ChattingManager {
    private final Context context;

    public ChattingManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the phone numbers in a text message row tappable (处理文字中的联系方式).
     */
    public void linkifyPhoneNumbers(TextView textView) {
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
    }
}
