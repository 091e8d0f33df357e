package com.garlevel.securepay.token.view;

import android.content.Context;
import android.widget.AbsListView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A card row: bank, number and extra line.
 */
public class CardItemView extends SdkLayout {
    public CardItemView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        text(this, ViewIds.cardTitle);
        text(this, ViewIds.cardNumber);
        text(this, ViewIds.cardExtra);
    }
}
