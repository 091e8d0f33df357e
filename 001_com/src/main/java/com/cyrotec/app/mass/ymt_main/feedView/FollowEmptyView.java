/*
 * Inflates the empty-state layout for followed content into itself and hides its title view from
 * construction on.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;

public class FollowEmptyView extends LinearLayout {
    private TextView titleView;

    public FollowEmptyView(Context context) {
        this(context, null);
    }

    public FollowEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.hc_my_focus_empty, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.GONE);
    }

    /**
     * A null or empty title leaves the current text unchanged. Setting a title does not make the
     * title visible, because initView hid it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
