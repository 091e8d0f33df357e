/*
 * Holds the title and detail TextViews of a SimpleCardAdapter row, found by id once when the row
 * is created; the adapter hides the detail view on every bind.
 */
package com.garlevel.securepay.token.adapter;

import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

class SimpleCardViewHolder {
    final SimpleCardAdapter adapter;
    TextView titleView;
    TextView detailView;

    public SimpleCardViewHolder(SimpleCardAdapter adapter, View view) {
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(ViewIds.simpleCardTitle);
        detailView = (TextView) view.findViewById(ViewIds.simpleCardDetail);
    }
}
