/*
 * Shows a single centred line of text on white, px_110 tall, set from an entity's title parsed as
 * HTML.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class OneLineTextViewItem extends LinearLayout {
    private TextView one_textview;

    public OneLineTextViewItem(Context context) {
        super(context);
        initView(context);
    }

    public OneLineTextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Null data or an empty title leaves the previous text in place instead of clearing it.
     */
    public void initData(SupplyItemInSupplyListEntity data) {
        if (data != null && !TextUtils.isEmpty(data.title)) {
            one_textview.setText(Html.fromHtml(data.title));
        }
    }

    public void initView(Context context) {
        one_textview = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_110));
        one_textview.setLayoutParams(layoutParams);
        // Sized in raw pixels taken from the dimension resource, so no extra sp scaling applies.
        one_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
        one_textview.setTextColor(getResources().getColor(R.color.color_333333));
        one_textview.setGravity(Gravity.CENTER);
        one_textview.setBackgroundColor(Color.WHITE);
        // Any existing children are removed first, so calling initView again replaces the text
        // view instead of stacking a second one.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(one_textview);
    }
}
