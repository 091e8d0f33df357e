package com.garlevel.securepay.token.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * On release, a row scrolled more than half its back view open snaps open, otherwise closed; the
 * row's item keeps the state for later binds.
 */
class SwipeTouchListener implements View.OnTouchListener {
    final SwipeCardAdapter adapter;
    final int position;

    SwipeTouchListener(SwipeCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        SwipeCardViewHolder holder = (SwipeCardViewHolder) v.getTag();
        if (holder == null || position >= adapter.items.size()) {
            return false;
        }
        int backWidth = holder.backView.getWidth();
        boolean expanded = holder.scroller.getScrollX() > backWidth / 2;
        holder.scroller.smoothScrollTo(expanded ? backWidth : 0, 0);
        adapter.items.get(position).setExpanded(expanded);
        return true;
    }
}
