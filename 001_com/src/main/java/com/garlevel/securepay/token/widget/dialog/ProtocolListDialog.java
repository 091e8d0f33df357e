/*
 * Shows an AlertDialog that lists agreement titles and opens ProtocolActivity for the one tapped.
 * show builds the item list from the key of each KeyValue, or shows a failure message when the
 * list is null or empty. onClick receives the tapped index and passes that entry's value and key
 * as the "agreement_url" and "agreement_title" extras. The negative button is handled by
 * DialogCancelListener.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garlevel.securepay.token.activity.ProtocolActivity;
import com.garlevel.securepay.token.model.KeyValue;
import com.garlevel.securepay.token.model.UiStrings;

import java.util.List;

public class ProtocolListDialog implements DialogInterface.OnClickListener {
    private Context context;
    private AlertDialog alertDialog;
    private List<KeyValue> protocols;

    public ProtocolListDialog(Context context, List<KeyValue> list) {
        this.context = context;
        protocols = list;
    }

    public void show() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        localBuilder.setTitle("请选择");
        if ((protocols != null) && (protocols.size() != 0)) {
            String[] arrayOfString = new String[protocols.size()];
            // Copies keys until i reaches the size, then sets the items once and breaks. With 3
            // entries it fills indices 0 to 2 and sets the items on the pass where i is 3.
            for (int i = 0; ; i++) {
                if (i >= protocols.size()) {
                    localBuilder.setItems(arrayOfString, this);
                    break;
                }
                arrayOfString[i] = protocols.get(i).getKey();
            }
        } else {
            localBuilder.setMessage("服务协议加载失败");
        }
        // The cancel button is added in both cases, so even the failure message can be closed.
        localBuilder.setNegativeButton(UiStrings.cancel, new DialogCancelListener(this));
        alertDialog = localBuilder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        Intent localIntent = new Intent(context, ProtocolActivity.class);
        // If the index is out of range, the activity still starts, just without the two extras.
        if ((protocols != null) && (protocols.size() > index)) {
            localIntent.putExtra("agreement_url", protocols.get(index).getValue());
            localIntent.putExtra("agreement_title", protocols.get(index).getKey());
        }
        context.startActivity(localIntent);
        // alertDialog is assigned in show, so onClick relies on show having run first.
        alertDialog.dismiss();
    }
}
