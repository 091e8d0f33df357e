/*
 * Shows one publish entry: an icon loaded from a URL and a title. Both are set after inflation by
 * null-checked setters that keep the previous value when given null. setMarginLeft sizes the inner
 * container so several entries fit across the screen width.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.DisplayUtil;

//发布
public class MainPagePublish extends LinearLayout {
    public static final String CATEGORY_SECTION_TAG = "main_page_category_section";
    private ImageView iconView;
    private TextView titleView;
    private LinearLayout container;

    public MainPagePublish(Context context) {
        super(context);
        initViews(context);
    }

    public MainPagePublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates into this view and keeps the container, icon and title views for the setters.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(com.cyrotec.app.mass.ymt_main.R.layout.main_page_publish, this);
        container = (LinearLayout) findViewById(com.cyrotec.app.mass.ymt_main.R.id.main_page_publish);
        iconView = (ImageView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.img_publish_icon);
        titleView = (TextView) findViewById(com.cyrotec.app.mass.ymt_main.R.id.text_publish);
    }

    public void loadImagUrl(String url) {
        if (iconView != null && url != null) {
            ImageLoadManager.loadImage(getContext(), url, iconView);
        }

    }

    /**
     * phoneType is the divisor. For a 1080-pixel screen with px_16 at 16 pixels and phoneType 4,
     * the width is (1080 - 96) / 4 = 246. A phoneType of 0 throws ArithmeticException. The height
     * is px_198, and only the left margin is set.
     */
    public void setMarginLeft(int leftMargin, int phoneType) {
        // width: screen width minus six gaps, shared by the given number of items
        LayoutParams params = new LayoutParams((DisplayUtil.getScreenWidth() - 6 * getContext().getResources().getDimensionPixelSize(R.dimen.px_16)) / phoneType, getContext().getResources().getDimensionPixelSize(R.dimen.px_198));
        params.setMargins(leftMargin, 0, 0, 0);
        container.setLayoutParams(params);
    }

    public void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }


}
