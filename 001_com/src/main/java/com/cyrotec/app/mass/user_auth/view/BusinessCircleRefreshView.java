package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * Clickable refresh row: it shows the entry's title and posts a caller-chosen event when tapped.
 */
public class BusinessCircleRefreshView extends LinearLayout {
    private LinearLayout listContainer;
    private TextView titleView;
    /**
     * Both constructors inflate the layout and look up the container and title before doRefresh
     * can use them.
     */
    public BusinessCircleRefreshView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_business_circle_refresh, this);
        listContainer = findViewById(2131298435);
        titleView = findViewById(2131300826);
    }

    /**
     * Sets the title and rebinds the container's click handler; each call replaces the previous
     * handler, so only the latest event name and payload are posted. The debounce uses this
     * listener's hash code and the tapped view.
     */
    public void doRefresh(UserBusinessCircleEntity circle,final String eventName,final String eventPayload){
        if(titleView != null)
            titleView.setText(circle.title);
        listContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                RxEvents.getInstance().post(eventName,eventPayload);
            }
        });
    }

}
