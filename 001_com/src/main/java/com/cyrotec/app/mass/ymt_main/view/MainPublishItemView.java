/*
 * Inflates a publish-area item with an icon, a title and a divider line, and provides a setter for
 * each. The container height is fixed at construction: either the default px_95 dimension, or a
 * pixel height given by the caller, which also adds a px_16 bottom margin.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class MainPublishItemView extends LinearLayout {


    private Context context;


    private ImageView iconView;
    private TextView titleView;
    private LinearLayout container;
    private View lineView;

    public MainPublishItemView(Context context) {
        super(context);
        this.context = context;
        initView(0);
    }

    public MainPublishItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(0);
    }

    public MainPublishItemView(Context context, int height) {
        super(context);
        this.context = context;
        initView(height);
    }

    /**
     * A height of 0 means "use the default"; the one- and two-argument constructors pass 0.
     */
    private void initView(int height) {
        LayoutInflater.from(context).inflate(R.layout.item_main_publish_area, this);
        iconView = (ImageView) findViewById(R.id.preIcon);
        titleView = (TextView) findViewById(R.id.tv_title);
        container = (LinearLayout) findViewById(R.id.container);
        lineView = findViewById(R.id.line);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();

        if (height == 0) {
            params.height = getResources().getDimensionPixelSize(R.dimen.px_95);
        } else {
            params.height = height;
            // Only the custom-height case changes margins; the left, top and right margins are
            // kept.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, getResources().getDimensionPixelSize(R.dimen.px_16));
        }
        container.setLayoutParams(params);
    }

    public void loadImagUrl(String imagUrl) {
        // A null URL leaves the icon's current image in place.
        if (iconView != null && imagUrl != null)
            ImageLoadManager.loadImage(getContext(), imagUrl, iconView);
    }

    public void setTitle(String title) {

        titleView.setText(title);
    }

    public void setlineSpace(boolean isVisible) {

        // Passing false removes the line from the layout (GONE) instead of just hiding it, so it
        // takes no space.
        lineView.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
