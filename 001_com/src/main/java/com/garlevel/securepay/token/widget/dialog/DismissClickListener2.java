/*
 * Cancel-button handler for the expiry-date dialog. It closes the dialog it was built with and
 * notifies no callback.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DismissClickListener2
  implements View.OnClickListener
{
  final MessageDialog dialog;

  DismissClickListener2(MessageDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
	NBSActionInstrumentation.onClickEventEnter(v);
    this.dialog.dismiss();
    NBSActionInstrumentation.onClickEventExit();
  }
}
