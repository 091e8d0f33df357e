/*
 * Caches the title TextView of a header row, found by id once when the row view is first created.
 */
package com.garlevel.securepay.token.adapter;

import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

class HeaderViewHolder {
    final CardListAdapter adapter;
    public TextView titleView;

    public HeaderViewHolder(CardListAdapter adapter, View view) {
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(ViewIds.headerTitle);
    }
}
