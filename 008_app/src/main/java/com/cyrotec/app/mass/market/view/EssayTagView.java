/*
 * Flow layout that shows tags as fixed-height text chips and reuses existing child views across
 * calls. setData removes surplus children, creates only the missing ones, and then sets the text
 * and background on every child. A null list removes all children.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.apiEntity.EssayTagEntity;
import com.cyrotec.app.plugin.common.view.FlowLayout;

import java.util.List;

public class EssayTagView extends FlowLayout {

    public EssayTagView(Context context) {
        super(context);
    }

    public EssayTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<EssayTagEntity> tags) {
        if (tags == null) {
            removeAllViews();
            return;
        }
        final int count = tags.size();
        final int childCount = getChildCount();
        // For example, with 5 children and 3 tags, the 2 views from index 3 onward are removed.
        if (childCount > count) {
            removeViews(count, childCount - count);
        }
        // The same value is used both as the spacing between tags and as each tag's left and right
        // padding.
        final int tagHorizontalMarginPx = getResources().getDimensionPixelSize(R.dimen.px_8);
        final int tagHeightPx = getResources().getDimensionPixelSize(R.dimen.px_40);
        final int tagTextSizePx = getResources().getDimensionPixelSize(R.dimen.px_24);
        setHorizontalSpacing(tagHorizontalMarginPx);
        for (int i = 0; i < count; i++) {
            EssayTagEntity tag = tags.get(i);
            // After trimming, the child count is at most count, so getChildAt returns null exactly
            // at positions that still need a new view, and addView fills them in order.
            TextView view = (TextView) getChildAt(i);
            if (view == null) {
                /*创建*/
                view = new TextView(getContext());
                view.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeightPx));
                view.setPadding(tagHorizontalMarginPx, 0, tagHorizontalMarginPx, 0);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSizePx);
                view.setTextColor(getResources().getColor(R.color.color_999999));
                addView(view);
            }
            /*绑定*/
            view.setText(tag.text);
            // tag.background must be a colour string that Color.parseColor accepts, such as
            // #RRGGBB. Any other value throws IllegalArgumentException, and the tags after it are
            // left unbound.
            view.setBackgroundColor(Color.parseColor(tag.background));
        }
    }
}
