package com.garlevel.securepay.token.view;

import android.content.Context;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A row of the card picker: title and detail.
 */
public class SimpleCardItemView extends SdkLayout {
    public SimpleCardItemView(Context context) {
        super(context);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        text(this, ViewIds.simpleCardTitle);
        text(this, ViewIds.simpleCardDetail);
    }
}
