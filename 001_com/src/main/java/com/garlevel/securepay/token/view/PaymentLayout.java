package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * The card picker: a panel at the bottom holding the list of cards.
 */
public class PaymentLayout extends SdkLayout {
    public PaymentLayout(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        LinearLayout panel = row(this, ViewIds.viewId101000);
        panel.setBackgroundColor(0xFFFFFFFF);
        add(panel, new ListView(context), ViewIds.viewId100501);
    }
}
