/*
 * Send callback bound to the chat activity that overrides nothing, so each event uses the
 * SendMessageCallBack defaults.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

class NativeChatDetailActivity$6 extends SendMessageCallBack {
    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$6(NativeChatDetailActivity activity) {
        this.activity = activity;
    }
}
