/*
 * Caches the title, number and extra TextViews of a card row, looked up by id once when the row
 * view is created, so each rebind skips the lookups.
 */
package com.garlevel.securepay.token.adapter;

import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

class CardViewHolder {
    final CardListAdapter adapter;
    public TextView titleView;
    public TextView numberView;
    public TextView extraView;

    public CardViewHolder(CardListAdapter adapter, View view) {
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(ViewIds.cardTitle);
        numberView = (TextView) view.findViewById(ViewIds.cardNumber);
        extraView = (TextView) view.findViewById(ViewIds.cardExtra);
    }
}
