package com.garlevel.securepay.token.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of banks on the card form.
 */
public class CardListView extends ListView {
    public CardListView(Context context) {
        super(context);
    }
}
