/*
 * Shows an overlay offering a buy choice and a supply choice. A tap on a choice hides the overlay
 * and passes a code to the host MainActivity through setBehavior: 2 for buy and 1 for supply. Taps
 * elsewhere on the overlay are consumed and leave it showing.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;

/**
 * description 首页购买，货源的浮层
 */
public class SelectBehaviorView extends FrameLayout implements View.OnClickListener {
    public SelectBehaviorView(Context context) {
        super(context);
        initViews();
    }

    public SelectBehaviorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called by both constructors, and inflates the layout into this frame.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.activity_select_behavior, this);

        findViewById(R.id.fl_select_behavior_buy).setOnClickListener(this);
        findViewById(R.id.fl_select_behavior_supply).setOnClickListener(this);

        // Registering the frame itself makes it clickable, so background taps stop here. onClick
        // has no case for this id, so such a tap neither dismisses the overlay nor reaches the
        // views beneath it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.fl_select_behavior_buy:
                updateUserBehavior(2);
                break;

            case R.id.fl_select_behavior_supply:
                updateUserBehavior(1);
                break;
        }
    }

    private void updateUserBehavior(int behavior) {
        // The overlay is hidden before the host is told. The context must be a MainActivity for
        // the cast to succeed.
        setVisibility(GONE);
        ((MainActivity)getContext()).setBehavior(behavior);
    }
}
