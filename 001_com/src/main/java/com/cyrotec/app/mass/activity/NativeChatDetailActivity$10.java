/*
 * Handles clicks on the remark window's cancel control. It records a tracking event, then closes
 * the window through hideRemarkWindow.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.util.StatServiceUtil;

class NativeChatDetailActivity$10 implements View.OnClickListener {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$10(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        // Reports the click to the instrumentation agent before any app logic runs.
        NBSEventTrace.onClickEvent(v);
        StatServiceUtil.trackEventV5("native_chat_page", "click", "cancle_remarks_window", "", "");
        this.this$0.hideRemarkWindow();
    }
}
