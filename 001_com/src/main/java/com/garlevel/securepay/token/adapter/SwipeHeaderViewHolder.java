/*
 * Caches the title TextView of a header row in the swipe list, found by id once when
 * SwipeCardAdapter creates the row.
 */
package com.garlevel.securepay.token.adapter;

import android.view.View;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

class SwipeHeaderViewHolder {
    final SwipeCardAdapter adapter;
    public TextView titleView;

    public SwipeHeaderViewHolder(SwipeCardAdapter adapter, View view) {
        this.adapter = adapter;
        titleView = (TextView) view.findViewById(ViewIds.headerTitle);
    }
}
