/*
 * Shows a tappable refresh row whose title comes from a feed entity, and posts an event on the
 * app's event bus when its inner container is tapped. Construction inflates the layout and caches
 * the container and title views. A tap does nothing until doRefresh has bound the click listener.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleRefreshView extends LinearLayout {

    /**
     * This is the click target. Each doRefresh call replaces its listener, so only the event name
     * and data from the latest call are posted.
     */
    private LinearLayout container;
    private TextView titleView;
    public BusinessCircleRefreshView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), 2131493893, this);
        container = (LinearLayout)findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.tv_refresh_title);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runtime errors thrown while drawing child views are caught, logged locally and traced,
        // not rethrown, so the draw pass of this row ends quietly.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRefreshView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRefreshView");
            e.printStackTrace();
        }
    }

    public void doRefresh(final UserBusinessCircleEntity entity, final String eventName , final String eventData) {
        if (null != titleView) {
            titleView.setText(entity.title);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the anonymous listener's own, so XClickUtil tracks repeat
                // taps per listener instance. A tap it judges too quick returns before logging or
                // posting anything.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleRefreshView$1");
                // Posts the eventName and eventData captured as final parameters when doRefresh
                // ran, not values read at tap time.
                RxEvents.getInstance().post(eventName,eventData);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
