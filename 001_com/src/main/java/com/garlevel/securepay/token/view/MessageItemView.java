package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * One text row of a dialog's content.
 */
public class MessageItemView extends SdkLayout {
    public MessageItemView(Context context) {
        super(context);
        TextView text = text(this, ViewIds.viewId101403);
        text.setGravity(Gravity.CENTER);
    }
}
