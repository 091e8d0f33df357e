package com.garlevel.securepay.token.view;

import android.content.Context;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A card row: bank, number and extra line.
 */
public class CardItemView extends SdkLayout {
    public CardItemView(Context context) {
        super(context);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        text(this, ViewIds.cardTitle);
        text(this, ViewIds.cardNumber);
        text(this, ViewIds.cardExtra);
    }
}
