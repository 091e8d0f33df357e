/*
 * Send callback that overrides nothing, so it behaves exactly as SendMessageCallBack does. It only
 * stores the activity and has no patch hook.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

class NativeChatDetailActivity$16 extends SendMessageCallBack {

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$16(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }

}
