/*
 * Builds a title bar whose sizes, colours, texts and icons are all read through UiHelper by string
 * key, so those keys set its look. A square back icon sits at the left and the title is centred
 * over the whole bar. A square "more" icon sits at the right and can be hidden by configuration.
 */
package com.garlevel.securepay.token.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;

public class TitleBar2 extends RelativeLayout {
    public TitleBar2(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                UiHelper.getDimensionByKey(context, "ll_title_height")
        ));
        setBackgroundColor(UiHelper.getColor(context, "ll_title_bg"));

        ImageView backButton = new ImageView(context);
        // Each icon is a square with the bar's height as both sides. With no horizontal rule, this
        // one stays at the left edge.
        LayoutParams layoutParams = new LayoutParams(
                UiHelper.getDimensionByKey(context, "ll_title_height"),
                UiHelper.getDimensionByKey(context, "ll_title_height")
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setLayoutParams(layoutParams);
        backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backButton.setImageDrawable(UiHelper.loadDrawableFromAssets(context, "ll_icon_back"));
        backButton.setId(ViewIds.viewId100000);
        addView(backButton);

        TextView titleTextView = new TextView(context);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar. A long title stays on one line and is shortened with an
        // ellipsis in the middle.
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(layoutParams1);
        titleTextView.setCompoundDrawablePadding(UiHelper.dipToPx(context, 6));
        titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleTextView.setSingleLine(true);
        titleTextView.setText(UiHelper.getString(context, "ll_title"));
        titleTextView.setTextColor(UiHelper.getColor(context, "ll_title_text_color"));
        // The integer from ll_title_text_size is taken as a size in sp.
        titleTextView.setTextSize(UiHelper.getInteger(context, "ll_title_text_size"));

        // The value is read but not used.
        UiHelper.getString(context, "ll_hide_title_logo");
        titleTextView.setId(ViewIds.viewId100001);
        addView(titleTextView);

        ImageView moreButton = new ImageView(context);
        LayoutParams layoutParams2 = new LayoutParams(
                UiHelper.getDimensionByKey(context, "ll_title_height"),
                UiHelper.getDimensionByKey(context, "ll_title_height")
        );
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        moreButton.setLayoutParams(layoutParams2);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        moreButton.setImageDrawable(UiHelper.loadDrawableFromAssets(context, "ll_title_more"));
        moreButton.setId(ViewIds.viewId100002);
        addView(moreButton);
        String hideTitleMoreBtn = UiHelper.getString(context, "ll_hide_title_more");
        // Hides the icon only for a non-blank value equal to "hide" ignoring case; for example,
        // "HIDE" hides it, while "show" or a blank value leaves it visible.
        if (!UiHelper.isBlank(hideTitleMoreBtn) && hideTitleMoreBtn.equalsIgnoreCase("hide")) {
            moreButton.setVisibility(View.GONE);
        }
    }
}
