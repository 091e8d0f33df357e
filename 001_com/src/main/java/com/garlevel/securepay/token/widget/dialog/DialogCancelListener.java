package com.garlevel.securepay.token.widget.dialog;

import android.content.DialogInterface;

/**
 * Closes the agreement list.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final ProtocolListDialog dialog;

    DialogCancelListener(ProtocolListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
