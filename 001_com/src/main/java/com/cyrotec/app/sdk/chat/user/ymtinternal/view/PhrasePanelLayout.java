/*
 * Custom LinearLayout that inflates the phrase panel layout into itself and can serve as a click
 * listener that logs clicks.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class PhrasePanelLayout extends LinearLayout implements View.OnClickListener {
    private LinearLayout phraseContainer;

    /**
     * Rapid repeat clicks on the same view are dropped before any instrumentation or logging runs;
     * other clicks log the clicked view between the enter and exit instrumentation calls.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/ymtinternal/view/PhrasePanelLayout");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so inflation happens once
     * whichever is used.
     */
    public PhrasePanelLayout(Context context) {
        this(context, null);

    }

    public PhrasePanelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PhrasePanelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the panel layout's children directly to this view.
        inflate(context, R.layout.layout_phrase_panel,this);
    }
}
