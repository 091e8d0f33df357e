/*
 * Caches the views of a swipeable card row: the HorizontalScrollView that slides, the front panel
 * with title, number and extra text, and the back panel with its delete button. All are looked up
 * by id once, when SwipeCardAdapter builds the row, and reused on every rebind.
 */
package com.garlevel.securepay.token.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

class SwipeCardViewHolder {
    final SwipeCardAdapter adapter;
    HorizontalScrollView scroller;
    TextView titleView;
    View frontView;
    TextView numberView;
    TextView hideView;
    View backView;
    Button deleteButton;

    public SwipeCardViewHolder(SwipeCardAdapter adapter, View view) {
        this.adapter = adapter;
        scroller = (HorizontalScrollView) view.findViewById(ViewIds.swipeScroller);
        frontView = view.findViewById(ViewIds.swipeFront);
        titleView = (TextView) view.findViewById(ViewIds.cardTitle);
        numberView = (TextView) view.findViewById(ViewIds.cardNumber);
        hideView = (TextView) view.findViewById(ViewIds.cardExtra);
        backView = view.findViewById(ViewIds.swipeBack);
        deleteButton = (Button) view.findViewById(ViewIds.swipeDelete);
    }
}
