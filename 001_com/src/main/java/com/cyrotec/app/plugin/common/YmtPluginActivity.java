/*
 * Base activity for plugin screens that shares title-bar handling, push-click tracking, animated
 * transitions, memory cleanup and exit behaviour. onCreate reads push and animation extras from
 * the launching intent, acknowledges the push, registers a local broadcast receiver that finishes
 * the activity on the kill-self action, and posts a popup check. setContentView then binds the
 * title bar and calls the initViews and makeData hooks. Lifecycle callbacks pair their
 * registrations: the bid push receiver lives from onResume to onPause, the event UnBinder from
 * onStart to onStop, and the kill-self receiver until onDestroy. exit chooses between keeping the
 * process alive in the background and killing it, based on heap usage, a stored exit time and
 * remote client config.
 */
package com.cyrotec.app.plugin.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.apm.UploadExceptionUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IRxAPI;
import com.cyrotec.app.internet.api.RxAPIFactory;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.activity.BaseComponentActivity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.api.ChatApi;
import com.cyrotec.app.plugin.common.entity.CommonTipsConfigEntity;
import com.cyrotec.app.plugin.common.interfaces.INotifyBack;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.manager.BidPushManager;
import com.cyrotec.app.plugin.common.manager.CommonTitleTipsManager;
import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;
import com.cyrotec.app.plugin.common.manager.ImageMemoryManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.LeakFixUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.validation.constraints.NotNull;

import org.json.JSONObject;

import rx.Subscription;

@NBSInstrumented
public class YmtPluginActivity extends BaseComponentActivity implements MenuWindow.IMenuAdapter, IYmtBaseView {

    /**
     * Intent extra key read in onCreate; parseAnim turns its string value into the exit transition
     * code that finish uses.
     */
    private static final String FINISH_ANIM = "finish_anim";
    /**
     * Matched against getSimpleName, so any activity class with this simple name counts, whatever
     * its package.
     */
    protected static final String[] MAIN_ACTIVITIES = {"MainActivity"};
    protected static final String[] SELLER_MAIN_ACTIVITIES = {"SellerMainActivity"};
    /**
     * Request code checked in onActivityResult; a result under this code that is not a verified
     * success finishes the activity.
     */
    protected static final int PhoneNumberManager_KEY_REQUEST_CODE = 1215;
    /**
     * Boolean result extra that must be true, together with RESULT_OK, for the activity to stay
     * open after the verification result.
     */
    public static final String PhoneNumberManager_KEY_HAS_VERIFIED = "key_has_verified";

    protected InputMethodManager mImm;

    /**
     * Extra key read from each outgoing intent in startActivityForResult to pick the entry
     * transition.
     */
    private static final String START_ANIM = "start_anim";
    /**
     * Key in the client_config JSON that selects the exit mode in exit(): 1 keeps the process and
     * also finishes this activity, 2 kills it, and 0 or any other value only keeps the process.
     */
    public static final String MEMORY_CONFIG = "memory_config";

    @NotNull
    private TitleBar mTitleBar;

    @Nullable
    private UnBinder mUnBinder;

    /**
     * 退出应用的时间节点
     */
    public static final String EXIT_TIME = "exit_time";

    /**
     * 最大保留时间
     */
    public static long MAX_KEEP_TIME = 86400000;// 默认24小时
    /**
     * Push action code from the launching intent, 0 when absent, forwarded to the push-read
     * request.
     */
    private int action;

    /**
     * Formats one stack frame as class.method.line. It uses the sixth frame of the current
     * thread's stack, or the last frame when the stack has five or fewer; getComponentName uses it
     * to recognise the calling method.
     */
    private static String getTraceId()
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement stackTraceElement = null;
        if(stackTrace.length>5)
        {
            stackTraceElement = stackTrace[5];
        } else
        {
            stackTraceElement = stackTrace[stackTrace.length-1];
        }
        return stackTraceElement.getClassName()+"."+stackTraceElement.getMethodName()+"."+stackTraceElement.getLineNumber();
    }
    /**
     * Created during field initialisation, so it is bound to this instance before onCreate runs.
     */
    public IRxAPI rxAPI = RxAPIFactory.getRxAPI(this);

    private int FROM_INTERNAL = 0;
    /**
     * Push message id from the launching intent; when non-empty it triggers click tracking and
     * requestAck2.
     */
    @Nullable
    private String msgId;
    /**
     * Push topic; it is tracked on its own when there is no message id, and a null topic is
     * concatenated as the text null.
     */
    @Nullable
    private String topic;
    /**
     * Push adapter name passed through to the push-read request.
     */
    @Nullable
    private String push_adapter;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Cached heap growth limit in bytes; -1 means not yet read, so a failed read is tried again on
     * the next call.
     */
    private int maxMemory = -1;

    /**
     * Reads dalvik.vm.heapgrowthlimit from the system build properties, drops its last character
     * as a unit suffix and treats the rest as megabytes. For example, a limit of 256m gives
     * 268435456 bytes, and a runtime total of 230 MB gives a ratio near 0.90, above 0.85, so it
     * returns true. A missing property or any read or parse failure returns false.
     */
    private boolean isLowMemory() {
        if (maxMemory == -1) {
            Properties prop = new Properties();
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream("/system/build.prop");
                prop.load(fileInputStream);
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
                return false;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
                        e.printStackTrace();
                    }
                }
            }

            String limit = prop.getProperty("dalvik.vm.heapgrowthlimit");
            if (TextUtils.isEmpty(limit)) return false;
            try {
                // A one-character value leaves an empty string after the suffix is stripped, which
                // throws NumberFormatException and is handled below.
                maxMemory = Integer.parseInt(limit.substring(0, limit.length() - 1)) * 1024 * 1024;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
                return false;
            }

        }
        // Compares the memory the runtime has already allocated, not the memory in use, against
        // the cached limit.
        return (double) Runtime.getRuntime().totalMemory() / maxMemory > 0.85;
    }

    public static boolean isMainActivity(Activity activity) {
        return Arrays.asList(MAIN_ACTIVITIES).contains(activity.getClass().getSimpleName());
    }

    public static boolean isSellerMainActivity(Activity activity) {
        return Arrays.asList(SELLER_MAIN_ACTIVITIES).contains(activity.getClass().getSimpleName());
    }

    /**
     * Resets the update state and starts the home screen in a new task, which sends the app to the
     * background without ending the process.
     */
    public void callHome() {
        AppUpdateManager.getInstance().resetUpdateState();
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(mHomeIntent);
    }

    /**
     * 关闭Activity
     */
    @Override
    public void finish() {
        dismissProgressDialog();
        super.finish();
        // overridePendingTransition follows super.finish to replace the exit animation:
        // finish_anim values 1 to 4 and -1 each pick a resource pair, and 0 or any other value
        // keeps the system default.
        if (finish_anim == 1)
            overridePendingTransition(2130771982, 2130771987);
        else if (finish_anim == 2)
            overridePendingTransition(2130771982, 2130771991);
        else if (finish_anim == 3)
            overridePendingTransition(2130771982, 2130771989);
        else if (finish_anim == 4)
            overridePendingTransition(2130771982, 2130771981);
        else if (finish_anim == -1)
            overridePendingTransition(2130771982, 2130771982);
    }

    /**
     * 此函数判断应用使用休眠，还是直接杀死。
     */
    public void exit() {
        // Low memory or an expired keep time kills the process outright. Otherwise the
        // client_config memory mode decides, and a missing config or key falls back to keeping the
        // process alive in the background.
        if (needKillSelf()) {
            killSelf();
        } else {
            JSONObject memoryConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");

            if (memoryConfig != null && memoryConfig.has(MEMORY_CONFIG)) {

                int memoryMode = memoryConfig.optInt(MEMORY_CONFIG);

                // Unknown modes share case 0; case 1 finishes this activity after finishAffinity
                // and the home intent have been issued.
                switch (memoryMode) {
                    case 0:
                    default:
                        permanentMemory();
                        break;
                    case 1:
                        permanentMemory();
                        finish();
                        break;
                    case 2:
                        killSelf();
                        break;
                }

            } else {
                permanentMemory();
            }


        }
    }

    /**
     * 保持内存，不销毁application.
     */
    private void permanentMemory() {
        // Clears the application's current-activity reference when it points here, so the finished
        // activity is no longer reported as current.
        if (BaseYMTApp.getInstance().getCurrentActivity() == this) {
            BaseYMTApp.getInstance().setCurrentActivity(null);
        }
        try {
            // Finishes this activity and those below it in the task with the same affinity, then
            // shows the home screen; a failure in either call is logged and swallowed.
            finishAffinity();
            callHome();
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/YmtPluginActivity");
        }
    }

    @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
    private boolean needKillSelf() {

        // Low heap usage alone forces a kill; otherwise the decision depends on how long ago the
        // stored exit time was recorded.
        boolean needKillSelf = isLowMemory();

        SharedPreferences preferences = getSharedPreferences("exit_note", MODE_PRIVATE);
        long exitTime = preferences.getLong(EXIT_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // On first use there is no stored time, so the clock starts now; the elapsed time is then
        // 0, and only low memory can force a kill on this call.
        if (exitTime == 0) {
            preferences.edit().putLong(EXIT_TIME, currentTime).commit();
            exitTime = currentTime;
        }

        JSONObject globalConfig = UniversalConfigManager.getInstance().getYmtConfigJsonObj("client_config");

        if (globalConfig != null) {
            // A positive max_keep_time from client_config replaces the static MAX_KEEP_TIME for
            // every instance; a zero, negative or missing value keeps the current one.
            long memoryConfig = globalConfig.optLong("max_keep_time");
            if (memoryConfig > 0) {
                MAX_KEEP_TIME = memoryConfig;
            }
        }

        // Example: with the default 86400000 ms, an exit time stored 25 hours ago gives 90000000
        // ms elapsed, so the process is killed.
        if (needKillSelf || currentTime - exitTime >= MAX_KEEP_TIME) {
            needKillSelf = true;
        }

        if (needKillSelf) {
            // Restarting the clock on a kill measures the next keep window from this exit; commit
            // writes synchronously, so the time is stored before the process ends.
            preferences.edit().putLong(EXIT_TIME, currentTime).commit();
        }

        return needKillSelf;
    }

    /**
     * Builds an explicit intent for the given class in the application's package, so it resolves
     * without an intent filter.
     */
    protected static Intent newIntent(Class<? extends android.app.Activity> clazz) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(), clazz.getName()));
        return intent;
    }

    /**
     * Built the same way as newIntent.
     */
    protected static Intent newIntent2(Class<? extends android.app.Activity> clazz) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseYMTApp.getInstance().getPackageName(), clazz.getName()));
        return intent;
    }

    /**
     * Prefers the TitleBar's back view, then the legacy btn_title_back id; the result is null when
     * neither exists.
     */
    protected View getBackView() {
        if (mTitleBar != null) return mTitleBar.getBackView();
        return findViewById(R.id.btn_title_back);
    }

    @Override
    public String getPackageName() {
        // Reports the package name of the application singleton.
        return BaseYMTApp.getInstance().getPackageName();
    }

    /**
     * init view after setContentView
     */
    protected void initViews() {
    }

    /**
     * 数据操作，不是所有页面都需要
     */
    protected void makeData() {
    }

    @NotNull
    private Button btn_title_right;

    /**
     * Returns the TitleBar action button, or else looks up the legacy btn_title_right view and
     * stores it in the field.
     */
    public TextView getRightBtn() {
        if (mTitleBar != null) return mTitleBar.getActionButton();
        return btn_title_right = (Button) findViewById(R.id.btn_title_right);
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or the decor view's token
     * when nothing has focus; any exception is logged and ignored.
     */
    public void hideImm() {
        try {
            if (mImm != null && mImm.isActive()) {
                if (getCurrentFocus() != null) {
                    mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    mImm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
            return;
        }
    }

    public ImageView getRightTopImage() {
        if (mTitleBar != null) return mTitleBar.getMenuView();
        return (ImageView) findViewById(R.id.img_titlebar_right_img);
    }

    public ImageView getRightImage() {
        return getRightTopImage();
    }

    /**
     * Without a TitleBar this casts the legacy tv_title_text view, so the layout must contain it.
     */
    public void setTitleText(String title) {
        if (mTitleBar != null) mTitleBar.setTitleText(title);
        else ((TextView) findViewById(R.id.tv_title_text)).setText(title);
    }

    /**
     * Has no effect on layouts without a TitleBar.
     */
    public void setSubTitle(String title) {

        if (mTitleBar != null) mTitleBar.setSubTitle(title);
    }

    /**
     * Formats the arguments with String.format and shows the result as the title text.
     */
    protected void startActivity(String format, Object... args) {
        setTitleText(String.format(format, args));
    }

    /**
     * Route URLs take the result path with request code -1.
     */
    public void startActivity(String routeUrl) {
        startActivityForResult(routeUrl, -1);
    }

    /**
     * Passes the route and code unchanged to PluginWorkHelper.jumpForResult.
     */
    public void startActivityForResult(String routeUrl, int requestCode) {
        PluginWorkHelper.jumpForResult(routeUrl, requestCode);
    }

    protected int start_anim = 0;

    /**
     * Animation codes travel as string extras. A missing extra or non-numeric text throws, the
     * exception is swallowed, and the result is 0, which selects no transition override.
     */
    @SuppressLocalLog
    private int parseAnim(Intent intent, String key) {
        int result = 0;
        try {
            result = Integer.parseInt(intent.getStringExtra(key));
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // The code comes from the intent being launched, not from this activity's own intent, and
        // is applied after the start call: values 1 to 5 and -1 pick a resource pair, and any
        // other value leaves the default.
        super.startActivityForResult(intent, requestCode);
        start_anim = parseAnim(intent, START_ANIM);
        if (start_anim == 1)
            overridePendingTransition(2130771986, 2130771982);
        else if (start_anim == 2)
            overridePendingTransition(2130771990, 2130771982);
        else if (start_anim == 3)
            overridePendingTransition(2130771988, 2130771982);
        else if (start_anim == 4)
            overridePendingTransition(2130771980, 2130771982);
        else if (start_anim == 5)
            overridePendingTransition(2130771984, 2130771982);
        else if (start_anim == -1)
            overridePendingTransition(2130771982, 2130771982);

    }

    /**
     * Exit transition code taken from this activity's launching intent in onCreate and used by
     * finish.
     */
    protected int finish_anim = 0;

    /**
     * 首页切换底部TABBAR
     */
    public void switchTab(boolean notifyWebViewClient, int tabIndex, String url) {

    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {

        // Push and animation extras are read before super.onCreate. A non-empty message id is
        // tracked with its id; otherwise a non-empty topic is tracked with an empty id. Only a
        // message id triggers requestAck2.
        if (getIntent() != null) {
            msgId = getIntent().getStringExtra(PushConstants.EXTRA_MSG_ID);
            topic = getIntent().getStringExtra(PushConstants.EXTRA_TOPIC);
            push_adapter = getIntent().getStringExtra("intent_notification_adapter");
            action = getIntent().getIntExtra(PushConstants.EXTRA_ACTION,0);
            finish_anim = parseAnim(getIntent(), FINISH_ANIM);
            if (!TextUtils.isEmpty(msgId))
                StatServiceUtil.trackEventFullCompat("push_notification_click", "msg_id", msgId, topic + "", "from_push_notification");
            else if (!TextUtils.isEmpty(topic))
                StatServiceUtil.trackEventFullCompat("push_notification_click", "msg_id", "", topic + "", "from_push_notification");
            if(!TextUtils.isEmpty(msgId)){
                requestAck2(msgId,action);//统计推送到达和点击数据
            }
        }

        super.onCreate(bundle);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // A notification launch that is not itself a restart is saved as the support app's restart
        // intent and logged with the target class name.
        if (getIntent() != null && getIntent().hasExtra("from_notification") && !getIntent().hasExtra("from_restart")) {
            YMTSupportApp.getInstance2().restartIntent = getIntent();
            Log.errorFormatted("splash_reset", "have notification to go<<" + getIntent().getComponent().getClassName() , "com/ymt360/app/plugin/common/YmtPluginActivity");
        }
        // The receiver is registered with the local broadcast manager of the application context,
        // so a kill-self broadcast anywhere in the process finishes every registered instance;
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(COM_YMT360_APP_KILL_SELF);
        mKillSelfReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (COM_YMT360_APP_KILL_SELF.equals(intent.getAction())) {
                    LogUtil.logWithVersion("finish>>"+YmtPluginActivity.this.getClass().getSimpleName());
                    finish();
                }
            }
        };
        LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).registerReceiver(mKillSelfReceive, intentFilter);
        // Posting to the main handler runs the popup config check after onCreate returns, and
        // popUpTask holds only a weak reference to the activity.
        BaseYMTApp.getInstance().getMainHandler().post(new popUpTask(this));

    }

    /**
     * Marks the message received and sends a push-read request whose response is ignored. Then, on
     * a background thread, it marks the stored message read and refreshes the unread counts.
     */
    private void requestAck2(final String messageId, int pushAction){
        PushMessageController.markReceived(messageId);
        long m;
        try {
            // The id is parsed from the msgId field, not from the parameter; when called from
            // onCreate both hold the same value. For example, 12345 becomes 12345L, while a
            // non-numeric id is logged and sent as 0.
            m = Long.parseLong( msgId == null ? "0" : msgId);
        } catch (NumberFormatException e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
            e.printStackTrace();
            m = 0;
        }
        // api is inherited from the base activity; the callback body is empty, so the result is
        // not used.
        api.fetch(new ChatApi.PushReadRequest(push_adapter, m, pushAction), new APICallback<ChatApi.PushReadResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, ChatApi.PushReadResponse response) {

            }
        });

        // The database and unread-count work runs in doInBackground, off the main thread;
        // onPostExecute adds nothing beyond the superclass.
        new AsyncTask<Void, Void, Void>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                NBSRunnableInstrumentation.preRunMethod(this);
                ImplFactory.create(IPollingMsgDao.class).setHasReadByMsgId(messageId);
                UnreadMessageManager.getInstance().updateUnreadFromDB();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }
        }.execute();
    }

    @Nullable
    private BroadcastReceiver mKillSelfReceive = null;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the attached fragments first; if one consumes it, the event
        // stops here.
        if (keyCode == KeyEvent.KEYCODE_BACK && notifyFragments()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用被 fragment 拦截
     */
    private boolean notifyFragments() {
        // Walks the fragments in the order the support fragment manager returns them and stops at
        // the first INotifyBack that returns true; a null or empty list counts as not consumed.
        List<Fragment> ls = getSupportFragmentManager().getFragments();
        if (ls != null && ls.size() > 0) {
            for (Fragment f : ls) {
                if (f instanceof INotifyBack) {
                    if (((INotifyBack) f).notifyBack()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verification request code is handled here; a cancelled result, or one without a
        // true key_has_verified extra, closes this screen.
        if (requestCode == PhoneNumberManager_KEY_REQUEST_CODE) {
            if (resultCode != RESULT_OK || !data.getBooleanExtra(PhoneNumberManager_KEY_HAS_VERIFIED, false)) {
                finish();
            }
        }
    }

    /**
     * 返回键监听参考 {@link #onBackPressed(View)}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @NBSInstrumented
    public static class popUpTask implements Runnable {
        /**
         * Weak, so a queued task does not keep a destroyed activity alive; if the activity has
         * been collected, the check is skipped.
         */
        private WeakReference<YmtPluginActivity> weakReference;

        public popUpTask(YmtPluginActivity activity) {
            weakReference = new WeakReference<YmtPluginActivity>(activity);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(null!= weakReference && null!=weakReference.get())
                PopupViewManager.getInstance().checkPopConfig(weakReference.get());
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    }

    /**
     * 返回键点击，先交由 fragment 拦截处理
     */
    public void onBackPressed(View view) {
        // Meant as a click handler: fragments get the first chance, and only an unconsumed press
        // reaches the activity's onBackPressed.
        if (!notifyFragments()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    @Nullable
    @com.facebook.infer.annotation.SuppressLint("infer")
    public List<MenuWindow.MenuItem> onCreateMenu() {
        // No menu entries by default; setContentView makes this activity the TitleBar's menu
        // adapter.
        return null;
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the kill-self receiver unregistered before super.onDestroy;
        // a failed unregister is only logged, so the rest of the teardown still runs.
        dismissProgressDialog();
        try {
            if (mKillSelfReceive != null) {
                LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).unregisterReceiver(mKillSelfReceive);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
            e.printStackTrace();
        }
        super.onDestroy();
        SystemClock.currentThreadTimeMillis();
        // After the superclass teardown, window callbacks are cleared, YmtPluginFragment instances
        // are told the activity is going away, and image memory for this context is released.
        LeakFixUtil.clearWindowCallback(this);
        onCallFragmentActivityDestroy();
        ImageMemoryManager.clearMemory(this);
    }

    /**
     * Calls onActivityDestroy on each attached YmtPluginFragment and skips other fragment types.
     */
    private void onCallFragmentActivityDestroy(){
        List<Fragment> ls = getSupportFragmentManager().getFragments();
        if (ls != null && ls.size() > 0) {
            for (Fragment f : ls) {
                if(f!=null && f instanceof YmtPluginFragment){
                    ((YmtPluginFragment)f).onActivityDestroy();
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageMemoryManager.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI becomes hidden, image memory for this activity is cleared in full;
        // trimMemory then runs with the level for every trim level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageMemoryManager.clearMemory(this);
        }
        ImageMemoryManager.trimMemory(this, level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause.
        BidPushManager.getInstance().registBidPushReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Feedback view handling is stopped on every pause.
        FeedbackViewManager.getInstance().onStop();
        BidPushManager.getInstance().unregistBidPushReceiver(this);
    }

    @Override
    protected void onStart() {
        // A ClassCastException from super.onStart is logged under a restore-state trace and
        // swallowed, so the event binding below still happens.
        try {
            super.onStart();
        } catch (ClassCastException ex) {
            LocalLog.log(ex, "com/ymt360/app/plugin/common/YmtPluginActivity");
            Trace.debugTraceDetail("restoreState error", getClass().getSimpleName() + "happened msg:" + ex.getMessage(), "com/ymt360/app/plugin/common/YmtPluginActivity");
            ex.printStackTrace();
        }
        // Each start binds a new UnBinder for event subscriptions and replaces the held reference;
        // onStop releases it.
        mUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding releases the subscriptions held by this UnBinder; the field is then nulled, so
        // rx() creates a new one on demand.
        if (mUnBinder != null && !mUnBinder.isUnbind()) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is already destroyed when state is saved, its fragments are told through
        // onActivityDestroy.
        if (isDestroyed()) {
            onCallFragmentActivityDestroy();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any Throwable from restoring instance state is logged with the class name and swallowed.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
            Trace.debugTraceDetail("restoreState error", getClass().getSimpleName() + "happened msg:" + e.getMessage(), "com/ymt360/app/plugin/common/YmtPluginActivity");
            e.printStackTrace();
        }
    }

    public PhoneNumberManager getPhoneNumberManager() {
        return PhoneNumberManager.getInstance();
    }

    protected boolean checkLogin() {
        // Passes an empty first argument and this activity to the SMS verification check and
        // returns its result unchanged.
        return PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity());
    }

    @Override
    public ComponentName getComponentName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Only while the autofill session is being started is the component reported under the
        // "com.cyrotec.app.mass" package; the class name is kept, and every other caller gets the
        // normal component.
        if(stackTrace != null && stackTrace.length > 0 && getTraceId().contains("android.view.autofill.AutofillManager.startSessionLocked"))
        {
            return new ComponentName("com.cyrotec.app.mass", super.getComponentName().getClassName());
        }
        return super.getComponentName();
    }

    //显示正在加载对话框
    @Override
    public void showProgressDialog() {
        // Errors from showing the dialog are logged and swallowed; the V2 and V3 variants below do
        // the same with the other DialogHelper calls.
        try {
            DialogHelper.showProgressDialog(getActivity());
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/YmtPluginActivity");
        }
    }

    public void showProgressDialogV2() {
        try {
            DialogHelper.showProgressDialogV2(getActivity());
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/YmtPluginActivity");
        }
    }

    public void showProgressDialogV3() {
        try {
            DialogHelper.showProgressDialogV3(getActivity());
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/YmtPluginActivity");
        }
    }

    //显示用户信息
    @Override
    public void showUserMsg(String msg) {
        ToastUtil.show(msg);
    }

    //显示弹出框
    @Override
    @com.facebook.infer.annotation.SuppressLint("infer")
    public void showHintDialog(String msg) {
        PopupViewManager.getInstance().showPopup_1(getActivity(), msg, "知道了", null);
    }

    @Override
    public void dismissProgressDialog() {
        try {
            // Unlike the show methods, a failure here is also reported through the exception
            // uploader.
            DialogHelper.dismissProgressDialog();
        } catch (Throwable throwable) {
            LocalLog.log(throwable, "com/ymt360/app/plugin/common/YmtPluginActivity");
            UploadExceptionUtils.getInstance().reportException(throwable);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tip config arrives through a callback; the tip view is configured only when the
        // config is present and is_title_tips is true, and the layout must contain
        // rl_common_title_tip.
        CommonTitleTipsManager.getInstance().loadCommonTips(this, new CommonTitleTipsManager.LoadCallBack() {
            @Override
            public void onLoad(CommonTipsConfigEntity config) {
                if (config != null && config.is_title_tips) {
                    CommonTitleTipsManager.configCommonTipView(findViewById(R.id.rl_common_title_tip), config);
                }
            }
        });
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are bound right after inflation: a TitleBar gets this activity as menu adapter,
        // and otherwise the legacy back view, if any, is wired to onBackPressed. initViews and
        // then makeData run last, so subclasses find their views in place.
        super.setContentView(layoutResID);

        mTitleBar = (TitleBar) findViewById(R.id.yl_tl_titlebar);
        if (mTitleBar != null)
            mTitleBar.setMenuAdapter(this);
        else if (getBackView() != null)
            getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // If onBackPressed throws IllegalStateException, the press is retried once
                    // after 500 ms, and a second failure is only logged.
                    try { // catch a transaction exception
                        onBackPressed();
                    } catch (java.lang.IllegalStateException e) {
                        LocalLog.log(e, "com/ymt360/app/plugin/common/YmtPluginActivity");
                        /**
                         *  any task that  is performed after fragment  transaction on destroy
                         *
                         *  delay 500ms  waiting for  fragmentManager to finish it's transaction.
                         */
                        v.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                try {
                                    onBackPressed();
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/plugin/common/YmtPluginActivity$3");
                                    e.printStackTrace();
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 500L);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        initViews();
        makeData();
    }

    @Override
    public void recreate() {
        // Logs the full current stack so the caller that asked for recreation can be traced.
        Trace.infoTrace("recreate activity" + Arrays.toString(Thread.currentThread().getStackTrace()), "com/ymt360/app/plugin/common/YmtPluginActivity");
        super.recreate();
    }

    protected void setBackIcon(int drawable) {
        // Sets the drawable on the back view's left side; has no effect without a TitleBar.
        if (mTitleBar != null)
            mTitleBar.getBackView().setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    protected void setBackAction(String text, View.OnClickListener listener) {
        // Replaces the back action's text and click listener; ignored when there is no TitleBar.
        if (mTitleBar != null) {
            mTitleBar.setBackActionText(text);
            mTitleBar.setBackActionClickListener(listener);
        }
    }

    public void trackEvent(String... args) {
        // Exactly three arguments go through the validating event call; any other count, including
        // zero, is passed on as a parameter list, and a null array is ignored.
        if (args == null) return;
        if (args.length == 3) StatServiceUtil.trackEventWithValidation(args[0], args[1], args[2]);
        else StatServiceUtil.trackEventWithParams(args);
    }

    public void rx(Subscription... subscriptions) {
        // A missing or already unbound UnBinder is replaced before adding, so subscriptions added
        // after onStop are still collected; a null or empty array only ensures the UnBinder
        // exists.
        if (mUnBinder == null || mUnBinder.isUnbind()) {
            mUnBinder = new UnBinder();
        }
        if (subscriptions != null && subscriptions.length > 0) {
            for (Subscription subscription : subscriptions) {
                mUnBinder.add(subscription);
            }
        }
    }

    /**
     * Local broadcast action on which each registered instance finishes itself.
     */
    public static final String COM_YMT360_APP_KILL_SELF = "com.cyrotec.app.killSelf";
}
