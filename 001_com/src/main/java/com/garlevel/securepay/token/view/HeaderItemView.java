package com.garlevel.securepay.token.view;

import android.content.Context;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A section header row of the card lists.
 */
public class HeaderItemView extends SdkLayout {
    public HeaderItemView(Context context) {
        super(context);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        text(this, ViewIds.headerTitle);
    }
}
