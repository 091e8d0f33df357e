/*
 * Confirm-button handler for DialogController.showMessage, which closes the controller's dialog
 * between instrumentation enter and exit calls.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.view.View;

import com.garlevel.securepay.token.util.UiHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CloseClickListener
  implements View.OnClickListener
{
  final DialogController controller;

  CloseClickListener(DialogController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View v)
  {
	NBSActionInstrumentation.onClickEventEnter(v);
    // The field is read at click time, so it is already set even though this listener is built
    // before the dialog exists.
    UiHelper.dismissSafely(controller.dialog);
    NBSActionInstrumentation.onClickEventExit();
  }
}
