package com.garlevel.securepay.token.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A card row that scrolls sideways to uncover its delete button.
 */
public class SwipeCardItemView extends SdkLayout {
    public SwipeCardItemView(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.setId(ViewIds.swipeScroller);
        scroller.setHorizontalScrollBarEnabled(false);
        addView(scroller);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(HORIZONTAL);
        scroller.addView(inner);
        LinearLayout front = new LinearLayout(context);
        front.setOrientation(VERTICAL);
        front.setId(ViewIds.swipeFront);
        inner.addView(front, new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        text(front, ViewIds.cardTitle);
        text(front, ViewIds.cardNumber);
        text(front, ViewIds.cardExtra);
        LinearLayout back = new LinearLayout(context);
        back.setId(ViewIds.swipeBack);
        inner.addView(back);
        Button delete = button(back, ViewIds.swipeDelete, "删除");
        delete.setBackgroundColor(0xFFE64340);
    }
}
