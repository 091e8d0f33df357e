/*
 * Builds a title bar in code: a full-width bar whose height comes from a dimension resource. It
 * holds a square back icon of that same size on the left and a centred single-line title.
 */
package com.garlevel.mobilebank.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar2 extends RelativeLayout {

    public TitleBar2(Context context, CharSequence title) {
        super(context);
        // The bar height is reused for both sides of the back icon, so the icon stays square and
        // spans the bar vertically.
        int dimension = getResources().getDimensionPixelSize(2131165417);
        // init
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dimension);
        setLayoutParams(layoutParams);
        setBackgroundColor(getResources().getColor(2131100036));
        // back
        ImageView back = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(dimension,
                dimension);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(layoutParams);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setImageResource(2131233401);
        // The icon and title get ids so other code can look them up; no click handler is attached
        // here.
        back.setId(2131298690);
        addView(back);
        // title
        TextView titleView = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(layoutParams);
        // Long titles are shortened in the middle with an ellipsis, and the size 18 passed below
        // is in scaled pixels.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setSingleLine(true);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(2131100037));
        titleView.setTextSize(18);
        titleView.setId(2131298691);
        addView(titleView);
    }
}
