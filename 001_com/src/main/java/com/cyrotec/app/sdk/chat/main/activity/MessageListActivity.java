/*
 * Shows the chat message list screen by putting a MessageDialogsV2Fragment into the activity's
 * fragment container and setting the screen title. Each lifecycle and input override reports to
 * instrumentation hooks before or around the base-class call, so the platform behaviour stays the
 * same.
 */
package com.cyrotec.app.sdk.chat.main.activity;

import com.cyrotec.app.sdk.chat.main.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsV2Fragment;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;

@NBSInstrumented
@PageInfo(business="jishi", owner =  "page_owner" ,pageName = "聊天-消息列表页面", pageSubtitle ="")
@PageID("message_list_page")
@PageName("消息列表页面")
@Router(path = "news_center")
public class MessageListActivity extends YmtPluginActivity {
    /**
     * Assigned a new instance on every onCreate, but only added to the container when there is no
     * saved state.
     */
    private Fragment dialogsV2Fragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported first; the result still comes only from the normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The begin and end calls bracket the whole creation, so the measured span covers
        // super.onCreate, layout inflation and the fragment transaction.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setTitleText("消息");
        dialogsV2Fragment = new MessageDialogsV2Fragment();
        Bundle bundle = new Bundle();
        // Arguments are set before the fragment is added, because a fragment's arguments cannot be
        // changed once it is attached and its state is saved.
        bundle.putBoolean("is_in_mainactivity", false);
        dialogsV2Fragment.setArguments(bundle);
        // After a configuration change or process restore, the fragment manager re-creates the
        // fragment it saved; adding again here would stack a second copy in the same container.
        if (savedInstanceState == null) {
            // Allowing state loss lets the commit go through even if the activity state was
            // already saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_fragment,dialogsV2Fragment).commitAllowingStateLoss();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // A single stop call, unlike the begin/end pairs in the other callbacks; it runs before
        // super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
