/*
 * Inflates a title row layout and exposes setTitle for its text. Each constructor chains to the
 * three-argument one, so the layout is inflated once per instance.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;

/**
 * 关注模块标题
 */
public class FollowTitleView extends LinearLayout {

    private TextView titleView;

    public FollowTitleView(Context context) {
        this(context, null);
    }

    public FollowTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.item_follow_title, this);
        titleView = findViewById(R.id.tv_title);
    }

    /**
     * A null or empty title is ignored, leaving the previous text in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


}
