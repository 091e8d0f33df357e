/*
 * Hosts a Flutter page fragment for the "chat_popup" route inside a routed activity. In onCreate
 * it styles the status bar, sets the layout and builds an argument map from intent extras. Numeric
 * extras become longs and text extras become strings, defaulting to "" when missing. It then puts
 * the fragment into the content container. Activity results are forwarded to that fragment once it
 * exists.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
@PageInfo(pageName = "聊天报价引导填写规格", owner = "owner_two", business = "jishi", pageSubtitle = "")
@Router(path = "chat_detail_popup")
public class ChatPopupActivity extends YmtPluginActivity {
    /**
     * Assigned only in onCreate, so both the getter and onActivityResult can see null before that.
     */
    private FlutterPageFragment flutterFragment;

    /**
     * Each of the six numeric extras is expected as a decimal string. One that is missing or does
     * not parse is read as a long extra instead, which gives 0 when that fails too.
     */
    private Map<String, Object> buildFlutterArguments(Intent intent) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("productId", parseLongExtra(intent, "productId"));
        arguments.put("supplyId", parseLongExtra(intent, "supplyId"));
        arguments.put("breedId", parseLongExtra(intent, "breedId"));
        arguments.put("locationId", parseLongExtra(intent, "locationId"));
        arguments.put("messageTime", parseLongExtra(intent, "messageTime"));
        arguments.put("peerUid", parseLongExtra(intent, "peerUid"));
        arguments.put("breedName", getStringExtraSafe(intent, "breedName"));
        arguments.put("productName", getStringExtraSafe(intent, "productName"));
        arguments.put("planting", getStringExtraSafe(intent, "planting"));
        arguments.put("inventory", getStringExtraSafe(intent, "inventory"));
        arguments.put("dialogId", getStringExtraSafe(intent, "dialogId"));
        arguments.put("peerName", getStringExtraSafe(intent, "peerName"));
        try {
            arguments.put("specList", getStringExtraSafe(intent, "specList"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/ChatPopupActivity");
        }
        return arguments;
    }

    /**
     * Example: a string extra "12345" gives 12345. A missing extra gives "", which fails to parse
     * and falls back to the long extra, so it gives 0. An extra stored as a long comes back null
     * from getStringExtra, which also fails to parse, so the fallback returns the stored long.
     */
    private long parseLongExtra(Intent intent, String name) {
        try {
            return Long.parseLong(getStringExtraSafe(intent, name));
        } catch (NumberFormatException e) {
            return getLongExtraSafe(intent, name);
        }
    }

    public FlutterPageFragment getFlutterFragment() {
        return flutterFragment;
    }

    /**
     * Gives 0 for a missing extra or when reading it throws, and logs only in the throwing case.
     */
    public long getLongExtraSafe(Intent intent, String name) {
        try {
            return intent.getLongExtra(name, 0);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/ChatPopupActivity");
            return 0;
        }
    }

    /**
     * Gives "" when the extra is absent or reading it throws. A present extra that holds no string
     * can still come back as null from getStringExtra.
     */
    public String getStringExtraSafe(Intent intent, String name) {
        try {
            if (intent.hasExtra(name)) {
                return intent.getStringExtra(name);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/ChatPopupActivity");
            return "";
        }
        return "";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getPageType() {
        return "flutter";
    }

    /**
     * Forwards the result only when the fragment has been created. Before that, only the
     * superclass handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != flutterFragment) {
            flutterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        finish_anim = -1;
        // Status bar styling is applied before setContentView, using the transparent_20 color
        // resource and the light status bar mode.
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.transparent_20), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_chat_popup);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The arguments are built once, from the intent that started this activity.
        flutterFragment = FlutterPageFragment.getInstance("chat_popup", buildFlutterArguments(getIntent()));
        // The fragment is tagged so the fragment manager can look it up. commit() schedules the
        // transaction, so the fragment is not attached when onCreate returns.
        fragmentManager.beginTransaction().replace(R.id.content_container, flutterFragment, "tagFlutterPageFragment").commit();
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
