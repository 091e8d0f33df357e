/*
 * Wraps a checkbox layout in a clickable frame that toggles an anonymous flag. A tap anywhere on
 * the frame inverts the flag, mirrors it into the checkbox and records a statistics event tagged
 * with the source set through setStateSource. The flag field, not the checkbox, is the state that
 * getAnonymousStatus reports.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

@NBSInstrumented
public class CommentAnonymousView extends FrameLayout {

    private Context context;
    private CheckBox checkBox;
    private boolean anonymous;
    @Nullable
    private String stateSource;

    public CommentAnonymousView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentAnonymousView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @EventInfo("{'eventID':'default_anonymous','eventName':'主动匿名','function':'click_anonymous:点击匿名','position':'','source':'业务所在页面','relatedID':'','selectType':'','page':'公共组件','owner':'jdoe'}")
    private void initView() {
        inflate(this.context, R.layout.view_comment_anonymous, this);
        checkBox = (CheckBox) findViewById(R.id.cb_anonymous);

        // The listener sits on the whole frame, so it handles taps across its whole area; setting
        // the status from code records no event.
        setOnClickListener(this::onAnonymousClick);
    }

    private void onAnonymousClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        boolean statue = !anonymous;
        setAnonymousStatus(statue);
        // stateSource is sent as it stands, and it is null until setStateSource is called.
        StatServiceUtil.trackEventWithParams("default_anonymous", "function", "click_anonymous", "source", stateSource);
        NBSActionInstrumentation.onClickEventExit();
    }

    public boolean getAnonymousStatus() {
        return anonymous;
    }

    public void setAnonymousStatus(boolean anonymous) {
        this.anonymous = anonymous;
        checkBox.setChecked(anonymous);
    }

    public void setStateSource(String source) {
        stateSource = source;
    }
}
