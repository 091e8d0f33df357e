/*
 * Shows a message dialog with one button and keeps the dialog in a field, so the button's
 * CloseClickListener can dismiss it later.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DialogController
{
  MessageDialog dialog = null;

  public MessageDialog showMessage(Context context, String title, String message, Drawable icon)
  {
    dialog = DialogFactory.createDialogWithIcon(context, title, null, new CloseClickListener(this), icon);
    dialog.setMessage(message);
    return dialog;
  }
}
