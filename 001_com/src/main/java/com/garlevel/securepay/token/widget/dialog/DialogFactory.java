/*
 * Builds MessageDialog instances with optional cancel and confirm buttons, a text item with an
 * optional icon, and a header message, and shows each one at once. The shortcut methods fill in
 * the default button labels and delegate to createFullDialog, which does all the work. Callers get
 * back a dialog that is already showing.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.widget.NegativeButton;
import com.garlevel.securepay.token.widget.PositiveButton;

public class DialogFactory
{
  public static MessageDialog createDialog(Context context, String dialogTitle, View.OnClickListener nagativeListener, View.OnClickListener confirmListener)
  {
    return createCustomDialog(context, dialogTitle, nagativeListener, UiStrings.CANCEL, confirmListener, UiStrings.CONFIRM);
  }
  
	public static MessageDialog  createDialogWithIcon(Context context, String dialogTitle,View.OnClickListener nagativeListener,
			View.OnClickListener confirmListener, Drawable icon) {
		return createFullDialog(context, dialogTitle, nagativeListener,
				UiStrings.CANCEL, confirmListener, UiStrings.CONFIRM, icon);
	}

  public static MessageDialog createCustomDialog(Context context, String dialogTitle, 
      View.OnClickListener nagativeListener, String nagativeButtonText, 
      View.OnClickListener confirmListener, String confirmButtonText)
  {
    return createFullDialog(context, dialogTitle, nagativeListener, nagativeButtonText, confirmListener, confirmButtonText, null);
  }

  public static MessageDialog createFullDialog(Context context, String dialogTitle, 
      View.OnClickListener nagativeListener, String nagativeButtonText, 
      View.OnClickListener confirmListener, String confirmButtonText, 
      Drawable icon) {
    MessageDialog dialog = new MessageDialog(context);
    // A null listener means no button of that kind. The negative button is added first, so it sits
    // before the confirm button in the bar.
    if (nagativeListener != null) {
      ListenerWrapper wrap = new ListenerWrapper(nagativeListener);
      dialog.addButton(wrap, nagativeButtonText, new NegativeButton(context));
    }
    if (confirmListener != null) {
      SecondaryListenerWrapper wrap = new SecondaryListenerWrapper(confirmListener);
      dialog.addButton(wrap, confirmButtonText, new PositiveButton(context));
    }
    // All buttons must be added before layoutButtons places them in the bar. With no buttons, the
    // bar is left untouched.
    if ((confirmListener != null) || (nagativeListener != null)) {
      dialog.layoutButtons();
    }
    // dialogTitle becomes a text item in the content area. The header is set to a fixed default
    // string, which callers may replace with setMessage afterwards.
    dialog.addText(dialogTitle, icon);
    dialog.setMessage(UiStrings.DEFAULT_TITLE);
    dialog.show();
    return dialog;
  }
}
