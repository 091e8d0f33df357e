package com.garlevel.securepay.token.view;

import android.content.Context;
import android.widget.AbsListView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A row of the card picker: title and detail.
 */
public class SimpleCardItemView extends SdkLayout {
    public SimpleCardItemView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        text(this, ViewIds.simpleCardTitle);
        text(this, ViewIds.simpleCardDetail);
    }
}
