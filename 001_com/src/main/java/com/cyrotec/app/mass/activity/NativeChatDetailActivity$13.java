/*
 * Handles item clicks on the quick-message list. Outside edit mode, the chosen saved phrase is put
 * into the input box, sent by clicking the send button, and the function panel is closed.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntityV5.QuickMessageEntity;

import java.util.ArrayList;

class NativeChatDetailActivity$13 implements AdapterView.OnItemClickListener {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$13(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ArrayList<QuickMessageEntity> temp = YMTApp.getApp().getAppPrefs().getChatQuickMessage();
        // The list is read fresh from preferences and indexed by the clicked position, so it must
        // stay in the same order as the adapter's data.
        if (temp != null && !this.this$0.quickMessageAdapter.isEditMode()) {
            this.this$0.et_msg.setText(temp.get(position).toString());
            // Sending goes through performClick, reusing the send button's own handler.
            this.this$0.btn_sent_msg.performClick();
            this.this$0.hideFunctionView();
        }
    }
}
