/*
 * Shows one text message full screen. The factory puts title and content extras, and onCreate
 * reads them, sets a fixed header of "消息详情" and renders the content into a TextView. The lifecycle
 * and input overrides only wrap the base calls with instrumentation hooks.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.util.YmtMarkDownParser;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.stat.annotation.PageInfo;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-文本信息界面", pageSubtitle = "")
@Router(path = "text_message")
public class TextMessageActivity extends UserAuthActivity {
    private String title;
    private String content;

    public static final String jumpsFlagKey = "jumpsFromTextMsg";

    /**
     * Builds the intent without using the context argument; the extras are read back by the same
     * keys in onCreate.
     */
    public static Intent createIntent(Context context, String title, String content) {
        Intent intent = YmtPluginActivity.newIntent(TextMessageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end hooks bracket all of creation, including layout inflation and view
        // setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_message);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        setTitleText("消息详情");
        initView();

        NBSAppInstrumentation.activityCreateEndIns();

    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_text_str);
        // The markdown parser turns the raw content into styled spans. The LinkMovementMethod on
        // the next line is what lets link spans in that text react to taps.
        textView.setText(YmtMarkDownParser.parseToSpanned(content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed() {
        // The base call handles normal back navigation; finish then closes this screen as well.
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reports the key code to the hook; key handling itself is left to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }
}
