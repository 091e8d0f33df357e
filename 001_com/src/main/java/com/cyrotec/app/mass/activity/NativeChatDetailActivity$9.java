/*
 * Click handler for editing remarks. It logs the event, hides the remark window and opens
 * SetAliasActivity with the peer's uid and type as strings plus the current remarks and
 * discription.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.util.StatServiceUtil;

    class NativeChatDetailActivity$9 implements View.OnClickListener {
        final NativeChatDetailActivity this$0;

        NativeChatDetailActivity$9(NativeChatDetailActivity this$0) {
            this.this$0 = this$0;
        }

        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            StatServiceUtil.trackEventV5("native_chat_page", "click", "edit_remarks", "", "");
            this.this$0.hideRemarkWindow();
            // The result comes back under request code 10.
            this.this$0.startActivityForResult(SetAliasActivity.getIntent2Me(this.this$0, this.this$0.peer_uid + "", this.this$0.peer_type + "", this.this$0.remarks, this.this$0.discription), 10);
        }
    }
