/*
 * When the view gains focus, sets resize soft-input mode (16), hides the function view if it is
 * showing, and scrolls to the bottom 200 ms later. Losing focus does nothing.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

class NativeChatDetailActivity$4 implements View.OnFocusChangeListener {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$4(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this$0.getWindow().setSoftInputMode(16);
            if (this$0.isFunctionViewShowing) {
                this$0.hideFunctionView();
            }
            this$0.et_msg.postDelayed(new NativeChatDetailActivity$4$1(this), 200L);
        }
    }
}
