/*
 * Shows a section title in a layout that also holds an advert layout; both are inflated once at
 * construction.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

public class LiveTitleView extends LinearLayout {

    AdvertFrameLayout advertLayout;
    TextView titleView;

    public LiveTitleView(Context context) {
        super(context);
        initView();
    }

    public LiveTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_live_title, this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setUpData(UserBusinessCircleEntity entity, String customRightTitle) {
        if (entity == null) return;
        // An empty area_title leaves the text as it was, so a reused view keeps its earlier title,
        // and a null entity changes nothing at all.
        if (!TextUtils.isEmpty(entity.area_title)) {
            titleView.setText(entity.area_title);
        }
    }
}
