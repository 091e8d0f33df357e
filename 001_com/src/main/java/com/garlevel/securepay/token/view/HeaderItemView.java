package com.garlevel.securepay.token.view;

import android.content.Context;
import android.widget.AbsListView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A section header row of the card lists.
 */
public class HeaderItemView extends SdkLayout {
    public HeaderItemView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        text(this, ViewIds.headerTitle);
    }
}
