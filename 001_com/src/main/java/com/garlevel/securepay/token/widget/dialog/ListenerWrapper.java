/*
 * Forwards a click to the wrapped listener between instrumentation enter and exit calls.
 * DialogFactory uses it for the negative button and wraps only non-null listeners, because the
 * listener is called without a null check.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ListenerWrapper implements View.OnClickListener {
  final View.OnClickListener listener;

  ListenerWrapper(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
	NBSActionInstrumentation.onClickEventEnter(v);
    this.listener.onClick(v);
    NBSActionInstrumentation.onClickEventExit();
  }
}
