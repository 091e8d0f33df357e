/*
 * Click handler that sets resize soft-input mode, hides the function view if it is showing, then
 * scrolls to the bottom 200 ms later.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class NativeChatDetailActivity$3 implements View.OnClickListener {
	final NativeChatDetailActivity this$0;

	NativeChatDetailActivity$3(NativeChatDetailActivity this$0) {
		this.this$0 = this$0;
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes above the keyboard.
		this$0.getWindow().setSoftInputMode(16);
		if (this$0.isFunctionViewShowing) {
			this$0.hideFunctionView();
		}
		this$0.et_msg.postDelayed(new NativeChatDetailActivity$3$1(this), 200L);
	}
}
