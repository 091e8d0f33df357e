/*
 * Base activity for host pages that handles arrival from push notifications and shared page
 * chrome. On creation and on each new intent it reads message extras, marks a pushed message read
 * both by a request and by a background task, and records statistics; on creation it also cancels
 * the notification whose id is passed. It adds a slide transition when starting activities and
 * optional custom transitions on finish, reports each start and stop to UserInfoManager, clears an
 * input method leak on destroy, and offers header helpers and path-based navigation. Each
 * patchable method first lets PatchProxy run a replacement body.
 */
package com.cyrotec.app.mass;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.activityBase.IntentBuilder;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.mass.controllers.MessageHasReadController;
import com.cyrotec.app.mass.manager.MessageCenterManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YmtNotificationMgr;
import com.cyrotec.app.mass.util.LeakFixUtil;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

@NBSInstrumented
public class YMTFragmentActivity extends BaseFragmentActivity {
    /**
     * Message id from the latest intent; empty or missing means the page was not opened from a
     * message.
     */
    private String messageId;
    private int pushType;
    /**
     * When true, pressing back also opens the main page after the normal back handling.
     */
    private boolean backToMainOnBack;
    /**
     * Read from the "YMT_PUSH_JUMP_TOPIC" extra, only in onCreate.
     */
    private String jumpTopic;

    /**
     * Assigned by getRightTextView and returned by getRightBtn.
     */
    private Button rightButton;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intent extra keys holding animation resource ids that finish applies; both must be present
     * and nonzero.
     */
    private final static String CLOSE_ENTER_TRANSITION_KEY = "ActivityCloseEnterTransition";
    private final static String CLOSE_EXIT_TRANSITION_KEY = "ActivityCloseExitTransition";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1358, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        LogUtil.d("activityChange:"+getClass().getName() + " onCreate");
        super.onCreate(savedInstanceState);

        // The notification id arrives as a string and is parsed into the int passed to the
        // notification manager.
        String messageId = getIntent().getStringExtra("com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID");
        if (!TextUtils.isEmpty(messageId)) {
            int mid = 0;
            try {
                // "42" cancels notification 42; a non-numeric id such as "abc" leaves mid at 0,
                // and 0 is then passed to cancelNotification.
                mid = Integer.parseInt(messageId);
            } catch (NumberFormatException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            YmtNotificationMgr.getInstance().cancelNotification(mid);
        }

        this.messageId = getIntent().getStringExtra(AppConstants.MSG_ID);
        // Missing extras fall back to type 0 and no back-to-main behaviour.
        this.pushType = getIntent().getIntExtra(AppConstants.MSG_TYPE, 0);
        this.backToMainOnBack = getIntent().getBooleanExtra(AppConstants.BACK_TO_MAIN_ON_BACK, false);

        // Skipped when no message id came, so pages opened normally send no read request.
        if (!TextUtils.isEmpty(this.messageId)) {
            markMessageRead(this.messageId, this.pushType);
        }

        jumpTopic = getIntent().getStringExtra("YMT_PUSH_JUMP_TOPIC");
        // 从推送通知打开
        if (!TextUtils.isEmpty(this.messageId)) {
            // "" + jumpTopic turns a missing topic into the text "null" in the event; when both
            // extras are present, only this message-id branch fires.
            StatServiceUtil.trackEventFullAlias("push_notification_click", "msg_id", this.messageId, "" + jumpTopic, "from_push_notification");
        } else if (!TextUtils.isEmpty(jumpTopic)) {
            StatServiceUtil.trackEventFullAlias("push_notification_click", "msg_id", "", "" + jumpTopic, "from_push_notification");
        }
        // Reads a different extra, AppConstants.JUMP_TOPIC, so its event can be recorded alongside
        // the click event above.
        reportNotificationJump();

        Log.i("activityChange", getClass().getName() + " onCreate");
    }

    @Override
    public String getPageKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1359, new Class[0], String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        return "a." + YMTApp.getApp().getObjectId((Object) this);
    }

    @Override
    public void traceEnd() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Throwables from base tracing are logged and reported rather than thrown out of the
        // lifecycle call.
        try {
            super.traceEnd();
        } catch (Throwable e) {
            LocalLog.log(e);
            UploadExceptionUtils.getInstance().reportException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 1361, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int id) {
        if(PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1362, new Class[]{int.class}, Void.TYPE).isSupported){
            return;
        }
        // Views are looked up only after the layout is set, so overrides of initViews and
        // initListeners can find them; the hooks run for this int overload only.
        super.setContentView(id);
        initViews();
        initListeners();
    }

    /**
     * Empty hook for subclasses, run after initViews on each setContentView(int) call.
     */
    public void initListeners() {
    }

    /**
     * Empty hook for subclasses, run before initListeners.
     */
    public void initViews() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1363, new Class[]{Intent.class}, Void.TYPE).isSupported){
            return;
        }
        super.onNewIntent(intent);

        // Overwrites the message fields from the new intent, so missing extras reset them to
        // empty, 0 and false; the notification cancel and jumpTopic handling from onCreate are not
        // repeated.
        this.messageId = intent.getStringExtra(AppConstants.MSG_ID);
        this.pushType = intent.getIntExtra(AppConstants.MSG_TYPE, 0);
        this.backToMainOnBack = intent.getBooleanExtra(AppConstants.BACK_TO_MAIN_ON_BACK, false);

        if (!TextUtils.isEmpty(this.messageId)) {
            markMessageRead(this.messageId, this.pushType);
        }

        reportNotificationJump();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(PatchProxy.proxy(new Object[]{intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, 1364, new Class[]{Intent.class, int.class, Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        // Runs before every launch that reaches this overload, which on the platform includes
        // plain startActivity calls such as openPage's.
        PluginManager.getInstance().beforeStartActivity(this);
        super.startActivityForResult(intent, requestCode, options);
        // The slide transition is set immediately after the launch so it applies to that launch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // overridePendingTransition has to follow finish to change the closing animation, hence
        // this order.
        super.finish();

        Log.i("activityChange", getClass().getName() + " finish");

        try{
            Intent intent = this.getIntent();
            int enterAnim = intent.getIntExtra(CLOSE_ENTER_TRANSITION_KEY, 0);
            int exitAnim = intent.getIntExtra(CLOSE_EXIT_TRANSITION_KEY, 0);
            // Either id left at 0 keeps the default transition, e.g. an enter id with no exit id
            // changes nothing.
            if(enterAnim != 0 && exitAnim != 0){
                this.overridePendingTransition(enterAnim, exitAnim);
            }

        }catch(Exception e){
            LocalLog.log(e);
        }

    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onDestroy();

        Log.i("activityChange", getClass().getName() + " onDestroy");
        // Runs after super.onDestroy, once the activity has been torn down.
        LeakFixUtil.clearInputMethodLeak((Context) this);
    }

    public TextView getRightTextView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], TextView.class);
        if(proxyResult.isSupported){
            return (TextView) proxyResult.result;
        }
        // Looks the view up on each call and stores it in rightButton; null when the layout has no
        // such view.
        rightButton = (Button) findViewById(R.id.btn_right);
        return rightButton;
    }

    public ImageView getRightImageView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], ImageView.class);
        if(proxyResult.isSupported){
            return (ImageView) proxyResult.result;
        }
        // Looked up on each call and not stored, unlike the right button.
        return (ImageView) findViewById(R.id.iv_page_header_right_top);
    }

    public void setHeaderText(String text) {
        if(PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1369, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        TextView v = (TextView) findViewById(R.id.app_header_text);
        // Does nothing when the layout has no header text view.
        if (v != null) {
            v.setText(text);
        }
    }

    /**
     * Empty; the subtitle is ignored.
     */
    public void setHeaderSubtitle(String subtitle) {
    }

    // The header helpers under the names YMTActivity's pages use.

    public void setTitleText(String text) {
        setHeaderText(text);
    }

    public Button getRightBtn() {
        // Called for its side effect of assigning rightButton; if a patch handles getRightTextView
        // instead, the field keeps its earlier value.
        getRightTextView();
        return rightButton;
    }

    @Override
    public void hideKeyboard() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // inputMethodManager comes from the base class; the checks cover a missing manager,
        // inactive input and no focused view.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void markMessageRead(final String msgId, int msgType) {
        if(PatchProxy.proxy(new Object[]{msgId, new Integer(msgType)}, this, changeQuickRedirect, false, 1371, new Class[]{String.class, int.class}, Void.TYPE).isSupported){
            return;
        }
        // Sends a read notice through the controller, then separately marks the id in the message
        // center off the main thread.
        MessageHasReadController messageHasReadController = MessageHasReadController.create(msgId, msgType);
        messageHasReadController.send();

        // msgId is final so the anonymous task can capture it.
        AsyncTask<Void, Void, Void> markTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                MessageCenterManager.getInstance().markMessages(new String[]{msgId});
                return null;
            }
        };
        // Started through the NBS instrumentation wrapper with no parameters; the task's result is
        // not used.
        NBSAsyncTaskInstrumentation.execute(markTask, new Void[0]);
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Normal back handling runs first, so the main page opens after this activity has begun
        // finishing.
        super.onBackPressed();

        if (backToMainOnBack) {
            MainPluginWorkHelper.openMainPage("");
        }
    }

    @Override
    public void onStart() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onStart();
        Log.i("activityChange", getClass().getName() + " onStart");
        // Paired with onActivityStop in onStop, so UserInfoManager hears of each start and its
        // matching stop.
        UserInfoManager.getInstance().onActivityStart();
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onStop();
        Log.i("activityChange", getClass().getName() + " onStop");
        // Called after super.onStop, mirroring the order in onStart.
        UserInfoManager.getInstance().onActivityStop();
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onResume();
        Log.i("activityChange", getClass().getName() + " onResume");
        LogUtil.d("activityChange:"+getClass().getName() + " onResume");
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1376, new Class[0], Void.TYPE).isSupported){
            return;
        }
        super.onPause();
        Log.i("activityChange", getClass().getName() + " onPause");
    }

    // 由通知栏打开Activity，统计入口
    private void reportNotificationJump() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Empty or missing topics record nothing.
        String topic = getIntent().getStringExtra(AppConstants.JUMP_TOPIC);
        if (!TextUtils.isEmpty(topic)) {
            StatServiceUtil.trackEventWithParam("jump_from_notification", "topic", topic);
        }
    }

    @Override
    public void openPage(String path) {
        if(PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1378, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        IntentBuilder intentBuilder = createIntentBuilder(path);
        // A path that yields no builder starts nothing.
        if(intentBuilder != null){
            startActivity(intentBuilder.build());
        }
    }

    @Override
    public IntentBuilder createIntentBuilder(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1379, new Class[]{String.class}, IntentBuilder.class);
        if(proxyResult.isSupported){
            return (IntentBuilder) proxyResult.result;
        }
        try {
            // A path buildIntent cannot map gives null; exceptions are logged and also end in
            // null.
            Intent intent = MainPluginWorkHelper.buildIntent(path);
            return intent == null ? null : IntentBuilder.fromIntent(intent);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }
}
