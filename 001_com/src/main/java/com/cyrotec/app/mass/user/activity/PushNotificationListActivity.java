/*
 * Shows one notification list, chosen by the page_type extra, inside R.id.fragment_container.
 * onCreate adds a NewsInteractFragment for "interaction", or for any other non-empty value a
 * NewsSystemFragment given the type as its "type" argument, and sets the title from titleMap.
 * handleIntent records a click event for persistent system notifications, on creation and again
 * for each new intent. Activity results are forwarded to the fragment that matches pageType.
 */
package com.cyrotec.app.mass.user.activity;

import com.cyrotec.app.mass.user.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.fragment.NewsInteractFragment;
import com.cyrotec.app.mass.user.fragment.NewsSystemFragment;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

import java.util.HashMap;

@NBSInstrumented
@PageID("page_push_notification_list")
@Router(path = "notification_list")
@PageName("推送通知列表页")
public class PushNotificationListActivity extends UserAuthActivity {

    /**
     * Values of the page_type extra; each also keys a title in titleMap.
     */
    public static final String TYPE_INTERACTION = "interaction";
    public static final String TYPE_SYS = "sys";
    public static final String TYPE_PROMOTION = "promotion";
    public static final String TYPE_MERCHANT = "merchant";

    private FragmentManager fragmentManager;
    /**
     * Read once in onCreate. onActivityResult selects the fragment by it, and onNewIntent leaves
     * it unchanged.
     */
    private String pageType;
    /**
     * At most one of the two fragments is created, depending on pageType.
     */
    @Nullable
    private NewsInteractFragment interactFragment;
    @Nullable
    private NewsSystemFragment systemFragment;
    /**
     * Filled in onCreate; a pageType with no entry, or none at all, gives a null title.
     */
    private HashMap<String, String> titleMap;

    {
        titleMap = new HashMap<>();

    }

    /**
     * 处理点击通知栏消息
     */
    private void handleIntent(boolean isNewIntent) {
        Log.e("push", "isNewIntent:" + isNewIntent);
        //跳转通知点击
        if (getIntent().hasExtra("is_from_alwayson_notification")) {
            String type = getIntent().getStringExtra("page_type");
            boolean isPersistentNotification = getIntent().getBooleanExtra("is_from_alwayson_notification", false);
            com.cyrotec.app.log.codelog.Log.d("push", "is_from_alwayson_notification:" + isPersistentNotification,
                    "com/ymt360/app/mass/user/activity/PushNotificationListActivity");
            if (isPersistentNotification && type.equals(TYPE_SYS)) {
                StatServiceUtil.trackEventWithValidation("click_alwayson_notification", "function", "系统通知");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds each touch event to the NBS gesture recorder before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment created in onCreate. The default branch matches
        // onCreate's, so unknown types also go to systemFragment.
        switch (pageType) {
            case TYPE_INTERACTION:
                interactFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case TYPE_SYS:
            case TYPE_PROMOTION:
            case TYPE_MERCHANT:
            default:
                systemFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        titleMap.put(TYPE_INTERACTION, "互动消息");
        titleMap.put(TYPE_SYS, "系统通知");
        titleMap.put(TYPE_PROMOTION, "促销活动");
        titleMap.put(TYPE_MERCHANT, "商家必读");
        fragmentManager = getSupportFragmentManager();
        // pageType is assigned inside the condition. A null or empty extra adds no fragment, and
        // the title lookup below still runs.
        if (!TextUtils.isEmpty(pageType = getIntent().getStringExtra("page_type"))) {
            switch (pageType) {
                case TYPE_INTERACTION:
                    interactFragment = new NewsInteractFragment();
                    fragmentManager.beginTransaction()
                            .add(R.id.fragment_container, interactFragment)
                            .commitAllowingStateLoss();
                    break;
                case TYPE_SYS:
                case TYPE_PROMOTION:
                case TYPE_MERCHANT:
                // Unknown types fall through to here, so the system fragment receives whatever
                // string was passed as "type".
                default:
                    systemFragment = new NewsSystemFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", pageType);
                    systemFragment.setArguments(bundle);
                    fragmentManager.beginTransaction()
                            .add(R.id.fragment_container, systemFragment)
                            .commitAllowingStateLoss();
                    break;
            }

        }
        setTitleText(titleMap.get(pageType));
        // false marks the first delivery; onNewIntent passes true.
        handleIntent(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in handleIntent return the new extras; without it the tracking
        // would read the launch intent again. The fragment and title stay as built in onCreate.
        setIntent(intent);
        handleIntent(true);
    }

    @Override
    public void onRestart() {
        // This and the other lifecycle overrides add only NBS hooks around the super call.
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
