/*
 * Click handler that the check callback installs on the title bar's right button; it calls
 * doAddFoucs with the peer's uid.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NativeChatDetailActivity$14$2 implements View.OnClickListener {
    final NativeChatDetailActivity$14 this$1;

    NativeChatDetailActivity$14$2(NativeChatDetailActivity$14 this$1) {
        this.this$1 = this$1;
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        this.this$1.this$0.doAddFoucs(this.this$1.this$0.peer_uid);
    }
}
