/*
 * Wraps a single UserInfoLayout inflated from its own layout and always shows it in the compact
 * style. setUpView calls setStyle(true) before filling the layout, so every call resizes the
 * avatar and makes the background transparent.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.CustomerInfpEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserInfoLayoutSingle extends LinearLayout {
    UserInfoLayout infoLayout;

    public UserInfoLayoutSingle(Context context) {
        super(context);
        initView();
    }

    public UserInfoLayoutSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.lay_user_info_single, this);
        infoLayout = (UserInfoLayout) findViewById(R.id.user_info_layout);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // RuntimeExceptions thrown while drawing the children are logged and traced instead of
        // propagating.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserInfoLayoutSingle");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/UserInfoLayoutSingle");
            e.printStackTrace();
        }
    }

    public void setUpView(CustomerInfpEntity entity) {
        infoLayout.setStyle(true);
        infoLayout.setUpView(entity);
    }
}
