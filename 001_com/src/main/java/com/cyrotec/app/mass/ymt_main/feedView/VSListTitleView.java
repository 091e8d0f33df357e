/*
 * Inflates a title bar holding a name text, a "more" text, a "more" icon container and an arrow
 * image. It exposes the first three through getters so a parent view can fill them in.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;

public class VSListTitleView extends LinearLayout {

    private TextView nameView,moreView;
    private ImageView arrowView;
    private LinearLayout moreIconLayout;

    public VSListTitleView(Context context) {
        this(context, null);
    }

    public VSListTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSListTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView getTv_more() {
        return moreView;
    }

    public LinearLayout getTv_more_icon() {
        return moreIconLayout;
    }

    public TextView getTv_name() {
        return nameView;
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.yw_item_vs_list_title, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        moreView = (TextView) findViewById(R.id.tv_more);
        moreIconLayout = (LinearLayout) findViewById(R.id.tv_more_icon);
        arrowView = (ImageView) findViewById(R.id.arrow);
        // Name and more-icon start hidden. The parent shows them only when it has text for them,
        // as VSMaterialView.setUpView does.
        nameView.setVisibility(View.GONE);
        moreIconLayout.setVisibility(View.GONE);
    }
}
