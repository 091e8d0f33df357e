/*
 * Builds the settings screen as stacked LinearLayout groups: user info, main items, service,
 * agreements and logout. createItem, createMenuItem, createSimpleItem and createUserInfoItem
 * inflate the rows, and each row's click runs a handler that opens another page or starts an
 * action. makeData fills the fixed groups once. The user-info and logout groups are cleared and
 * rebuilt on every onResume, because whether a phone number is bound can change while the screen
 * is away; with a bound phone, an rxAPI fetch ends in bindUserInfo on the main thread. Logout and
 * cache clearing go through confirmation dialogs, DataCleanAsyncTask measures cache size off the
 * UI thread, and a log-upload row label follows upload callbacks and event-bus results.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.MyHomeUserInfoEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserBasicInfoEntity;
import com.cyrotec.app.plugin.common.OcrFlowBaseActivity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.listener.FileUploadListener;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FeedbackManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.LocalLogUploader;
import com.cyrotec.app.plugin.common.manager.LoginTestConfManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.DataCleanManager;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 设置页面
 */

@NBSInstrumented
@PageInfo(business = "jishi", owner = "李明", pageName = "首页-应用设置页面", pageSubtitle = "")
@Router(path = "settings")
public class SettingsActivity extends OcrFlowBaseActivity {
    /**
     * Request code used when openAccountChangeGuide starts the account-change guide for a result.
     */
    public static final int REQUEST_ACCOUNT_CHANGE = 11;
    private static final String AUTO_REPLY_CHECK_KEY = "auto_reply_check";
    /**
     * Prefix for a per-customer flag; goAutoSetting2 appends the customer id and stores false when
     * the auto-reply page is opened.
     */
    private static final String SHOW_RED_DOT_KEY = "show_red_dot";
    /**
     * Prefix for a per-customer timestamp in milliseconds, which goAutoSetting2 writes when the
     * auto-reply page is entered.
     */
    private static final String ENTER_AUTO_REPLY_TIME_KEY = "enter_auto_reply_time";

    @Nullable
    OSUtil osUtil = null;
    private String logTag = SettingsActivity.class.getSimpleName();
    /**
     * Read once in onCreate and shown masked in the user-info row; resuming does not refresh it.
     */
    private String phoneNumber;
    /**
     * These four fields are filled by bindUserInfo from the last valid response, and they keep
     * their earlier values when a response carries no user info.
     */
    private String userAvatar;
    private String userName;
    private String userAddress;
    private String userType;
    private LinearLayout userInfoLayout;

    private View weexRowView;
    /**
     * Rows kept in nullable fields are null-checked before their label is changed, including from
     * async callbacks.
     */
    @Nullable
    private View cacheRowView;
    private LinearLayout contentLayout;
    private LinearLayout mainItemsLayout;
    private LinearLayout serviceLayout;
    private LinearLayout logoutLayout;
    private LinearLayout agreementLayout;
    private LinearLayout notificationLayout;

    /**
     * Row whose tv_text label shows the log upload state ("tap to upload", "uploading").
     */
    @Nullable
    private View logUploadRowView;
    @Nullable
    private View aboutRowView;

    private TitleBar titleBar;

    private int flag;

    /**
     * Asks the server for the current customer's settings-page data; the answer arrives
     * asynchronously and is bound by bindUserInfo.
     */
    private void fetchUserSettings() {
        long customerId = UserInfoManager.getInstance().getCustomerId();
        String userRole = UserInfoManager.getInstance().getUserRole();
        // Any role other than "seller" maps to the buyer page; equals is called on the role, so it
        // must not be null.
        String client = userRole.equals("seller") ? "seller_page" : "buyer_page";

        UserInfoApi.userInfoSettingsRequest request = new UserInfoApi.userInfoSettingsRequest(customerId, client);

        // The filter drops responses with a status error, so bindUserInfo runs only for valid
        // ones, and on the main thread because it touches views; stream errors end in
        // printStackTrace.
        rxAPI.fetch(request).doOnError(SettingsActivity::onFetchError).filter(SettingsActivity::isResponseValid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindUserInfo, Throwable::printStackTrace);
    }

    /**
     * Side hook of the fetch chain that does nothing; the error still reaches the subscriber's
     * error handler.
     */
    private static void onFetchError(Throwable e) {

    }

    /**
     * Predicate for filter: keeps a response only when its status is not an error.
     */
    private static Boolean isResponseValid(UserInfoApi.userInfoSettingsResponse response) {
        return !response.isStatusError();
    }

    /**
     * Marks the auto-reply page as visited for the current customer by storing the entry time and
     * clearing the red-dot flag, then navigates to the page; each of the two editors is written
     * asynchronously by apply.
     */
    private void goAutoSetting2() {
        Log.d(logTag, "goAutoSetting()");
        AppPreferences.getInstance().getBasePrefs().edit()
                .putLong(ENTER_AUTO_REPLY_TIME_KEY + UserInfoManager.getInstance().getCustomerId(), System.currentTimeMillis())
                .apply();
        AppPreferences.getInstance().getBasePrefs().edit()
                .putBoolean(SHOW_RED_DOT_KEY + UserInfoManager.getInstance().getCustomerId(), false)
                .apply();
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/auto_response_setting");
    }

    /**
     * Dials the support number taken from client config.
     */
    private void callCustomerService() {
        CallUtil.call(this, ClientConfigManager.getYMT_TEL());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch to instrumentation first, then returns the framework's normal dispatch
        // result.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void openCommonSettings() {
        Intent intent = CommonSettingsActivity.createIntent();
        startActivity(intent);
    }

    private void openFeedback() {
        FeedbackManager.getInstance().startUmengFeedbackActivity(this);
    }


    private void openNoticeSetting() {
        startActivity(YmtPluginActivity.newIntent(NoticeSettingActivity.class));
    }

    /**
     * With a bound phone this opens the customer-service page from the app's config provider;
     * otherwise the user is sent to SMS verification first.
     */
    private void openPhoneBinding() {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PluginWorkHelper.jump(BaseYMTApp.getInstance().getConfigProvider().getCustomerServiceUrl());
        } else {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        }
    }

    private void openPhoneCallSetting() {
        startActivity(YmtPluginActivity.newIntent(PhoneCallSettingActivity.class));
    }

    private void openUpdateApp() {
        PluginWorkHelper.jump("update_app");
    }

    private void openMessageSetting() {
        PluginWorkHelper.jump("page_message_setting");
    }

    /**
     * Looks up the container layouts; makeData and onResume add rows to these fields, so this must
     * run before them.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("设置");
        userInfoLayout = findViewById(R.id.ll_user_info);
        contentLayout = findViewById(R.id.ll_content);
        mainItemsLayout = findViewById(R.id.ll_main_content);
        serviceLayout = findViewById(R.id.ll_service);
        logoutLayout = findViewById(R.id.ll_logout);
        agreementLayout = findViewById(R.id.ll_agreement);
        notificationLayout = findViewById(R.id.ll_notification);
    }

    /**
     * Receives bus events tagged upload_file_result_changed on the main thread through
     * SettingsActivity$$EventBinder.
     */
    @Receive(tag = "upload_file_result_changed", thread = 1)
    public void onUploadFileResultChanged(Object object) {

        LocalLogUploader.getInstance().isUploading();
        // Any upload result event returns the upload row label to its idle text, if that row
        // exists.
        if (logUploadRowView != null)
            ((TextView) logUploadRowView.findViewById(R.id.tv_text)).setText("点击上传");
    }

    @Override
    protected void makeData() {
        // Builds the groups that do not depend on resume state; it relies on initViews having
        // assigned the layouts.
        addMainSettingItems();
        addServiceItems();
        addAgreementItems();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // White status bar with dark status-bar text and icons.
        StatusBarUtil.addSatusBarAndSetColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        StatusbarColorUtils.setStatusBarTextColor(this, true);


        // Cached here for the user-info row; bindUserInfo passes it to createUserInfoItem.
        phoneNumber = PhoneNumberManager.getInstance().getPhoneNumber();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the plain text row used for the logout entry; empty text leaves the layout's
     * default text.
     */
    private View createSimpleItem(String text, View.OnClickListener clickListener) {
        View rowView = LayoutInflater.from(this).inflate(R.layout.list_item_settings_2, null);
        TextView tvText = rowView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }

        rowView.setOnClickListener(clickListener);
        return rowView;
    }

    /**
     * Each on*Click method brackets its action with click-instrumentation enter and exit calls;
     * the action lives in an open* helper or in a direct jump.
     */
    private void onScreenPublishClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        YmtRouter.open("ymtpage://com.cyrotec.app.mass/screen_publish");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onNoticeSettingClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openNoticeSetting();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onUpdateClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openUpdateApp();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPrivacyClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openPhoneCallSetting();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onGeneralClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openCommonSettings();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onOnlineServiceClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openPhoneBinding();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPhoneServiceClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        callCustomerService();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onFeedbackClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openFeedback();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rule and agreement rows open fixed pages through PluginWorkHelper; web pages also pass a
     * page title.
     */
    private void onRuleCenterClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=rule");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onUserAgreementClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("https://h5.shop.example/user_service_agreement.html", "安装协议");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPrivacyAgreementClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("https://h5.shop.example/app_protocol.html", "隐私协议");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onPermissionClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("https://h5.shop.example/app_sdk_permission_description.html", "应用权限说明");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onThirdPartyClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("https://h5.shop.example/sdk_protocol_address.html", "第三方信息共享");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onWeexSettingClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex_setting");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onKrakenSettingClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/kraken_setting");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onAboutClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump("https://h5.shop.example/about", "关于丰收园");
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onMessageNotificationClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openMessageSetting();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fills the main group only for users who do not still need to bind a phone; those users see
     * no main items at all.
     */
    private void addMainSettingItems() {
        // Read once here, so the update row's dot shows the update state at build time only.
        boolean updating = AppUpdateManager.getInstance().getHostUpdating();
        if (!UserInfoManager.getInstance().needsPhoneBind()) {
            View itemScreenPublish = createItem("同屏演示", "", "", "", false,
                    true, true, this::onScreenPublishClick);
            // Hidden until the screen-live config confirms permission, but inserted now so the
            // other rows keep the fixed positions 1 to 4.
            itemScreenPublish.setVisibility(View.GONE);
            mainItemsLayout.addView(itemScreenPublish, 0);

            // Explicit indices place these rows ahead of any children the layout already declares.
            mainItemsLayout.addView(createItem("消息与来电", "", "", "重要", false, true, true, this::onNoticeSettingClick), 1);
            mainItemsLayout.addView(createItem("下载更新", "", "", "", updating, true, true, this::onUpdateClick), 2);
            mainItemsLayout.addView(createMenuItem("隐私", "", "", false, true, true, this::onPrivacyClick), 3);
            // The last row in the group passes showDivider false.
            mainItemsLayout.addView(createMenuItem("通用", "清除缓存，重启软件等", "", false, true, false, this::onGeneralClick), 4);

            // 有权限时才显示同屏演示入口
            api.fetch(new UserInfoApi.ScreenLivConfigRequest(), new APICallback<UserInfoApi.ScreenLivConfigResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.ScreenLivConfigResponse response) {
                    // All three checks must pass (non-null response, no status error, auth flag
                    // set); otherwise the row stays hidden.
                    if (response != null && !response.isStatusError() && response.data.isAuth()) {
                        if (itemScreenPublish != null) {
                            itemScreenPublish.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        }
    }

    /**
     * Appends three service rows; only the last one hides its divider.
     */
    private void addServiceItems() {

        serviceLayout.addView(createMenuItem("在线客服", "", "", false, true, true, this::onOnlineServiceClick));
        serviceLayout.addView(createMenuItem("电话客服", "", "", false, true, true, this::onPhoneServiceClick));
        serviceLayout.addView(createMenuItem("意见反馈", "", "", false, true, false, this::onFeedbackClick));
    }

    private void onModifyPhoneClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openModifyPhone();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tracks the event, then opens the modify-phone flow.
     */
    private void openModifyPhone() {
        StatServiceUtil.trackEventWithValidation("page_app_setting", "function", "修改手机号");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=user_modify_phone_num_auth_method_page");
    }

    /**
     * Intent that launches this screen through the plugin activity host.
     */
    public static Intent newIntent3() {
        return YmtPluginActivity.newIntent(SettingsActivity.class);
    }

    /**
     * Rebuilt on each onResume; clearing first avoids duplicate rows, and the row is added only
     * while a phone number is bound.
     */
    private void addLogoutItem() {

        logoutLayout.removeAllViews();

        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            View logoutItem = createSimpleItem("退出登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a repeat tap that comes too soon after the previous one, keyed by
                    // this listener's hash code.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SettingsActivity$3");

                    handleLogoutClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            logoutLayout.addView(logoutItem);
        }
    }

    /**
     * Rebuilds the agreement group. Five fixed rows come first, then the two developer-setting
     * rows in debug mode only, then the about row.
     */
    private void addAgreementItems() {

        agreementLayout.removeAllViews();

        View itemRuleCenter = createMenuItem("规则中心", "", "", false, true, true, this::onRuleCenterClick);
        agreementLayout.addView(itemRuleCenter);

        View itemUserAgreement = createMenuItem("用户协议", "", "", false, true, true, this::onUserAgreementClick);
        agreementLayout.addView(itemUserAgreement);

        View itemPrivacyAgreement = createMenuItem("隐私协议", "", "", false, true, true, this::onPrivacyAgreementClick);
        agreementLayout.addView(itemPrivacyAgreement);

        View itemPermission = createMenuItem("应用权限说明", "", "", false, true, true, this::onPermissionClick);
        agreementLayout.addView(itemPermission);

        View itemThirdParty = createMenuItem("第三方信息共享", "", "", false, true, true, this::onThirdPartyClick);
        agreementLayout.addView(itemThirdParty);


        weexRowView = createMenuItem("Weex设置", "", "", false, true, true, this::onWeexSettingClick);

        View krakenRowView = createMenuItem("Kraken设置", "", "", false, true, true, this::onKrakenSettingClick);

        aboutRowView = createMenuItem("关于丰收园", "", "", false, true, false, this::onAboutClick);
        if (BaseYMTApp.getInstance().isDebugMode()) {
            agreementLayout.addView(weexRowView);
            agreementLayout.addView(krakenRowView);
        }
        // The about row is always last and is built without a divider.
        agreementLayout.addView(aboutRowView);
    }

    /**
     * The confirm button runs onLogoutConfirm and the cancel button does nothing.
     */
    private void showLogoutDialog() {

        YMTDialogUtil.showDialog_202(getActivity(), "您是否确认退出当前账号？", null, "确定", this::onLogoutConfirm, "取消", SettingsActivity::onLogoutCancel, false, null, true, null, null);
    }

    private static void onLogoutCancel(DialogInterface dialog, int which) {

    }

    private void onLogoutConfirm(DialogInterface dialog, int which) {
        logout(dialog);
    }

    /**
     * Dismisses the dialog and logs the user out, then resets the seller publish-guide cache to
     * -1. It opens the main page when the role read after logout is "seller", and finishes this
     * screen in every case.
     */
    private void logout(DialogInterface dialog) {
        dialog.dismiss();
        UserInfoManager.getInstance().logout();

        LoginTestConfManager.setSellerPublishGuide(-1);//清空卖家发送求购引导的缓存
        if (UserInfoManager.getInstance().getUserRole().equals("seller")) {
            YmtRouter.open("ymtpage://com.cyrotec.app.mass/main_page");
        }
        finish();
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

    /**
     * Replaces the notification group's contents with a single message-notification row.
     */
    private void addNotificationItem() {
        notificationLayout.removeAllViews();
        notificationLayout.addView(createMenuItem("消息通知", "", "", false, true, true, this::onMessageNotificationClick));
    }

    /**
     * Runs on every return to the screen, so state changed on other pages, such as binding a phone
     * or logging out, is reflected here.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        // With a bound phone, bindUserInfo rebuilds the user-info group later. Otherwise it is
        // rebuilt here, with a modify-phone row unless the user still needs to bind a phone.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound())
            fetchUserSettings();
        else {
            userInfoLayout.removeAllViews();
            if (!UserInfoManager.getInstance().needsPhoneBind()) {
                View itemModifyPhone = createMenuItem("修改手机号", "", "", false, true, false, this::onModifyPhoneClick);
                userInfoLayout.addView(itemModifyPhone);
            }
        }
        addLogoutItem();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Tracks the tap, then asks for confirmation when a phone is bound; otherwise only a toast
     * says the phone is not yet verified.
     */
    private void handleLogoutClick() {
        StatServiceUtil.trackEventNormal("my_home", "item", "退出登录", "", "");
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            showLogoutDialog();
        } else {
            ToastUtil.showInCenter("尚未验证手机号");
        }
    }

    /**
     * Uploads today's log files from LocalLogUploader.LOG_DIR and reflects progress in the upload
     * row label and in toasts.
     */
    private void uploadLogs() {
        // The current time formatted as yyyyMMdd; a file is picked when its name contains that
        // string.
        Format sdf = new SimpleDateFormat("yyyyMMdd");
        ArrayList<String> fileNames = new ArrayList<>();
        String date = sdf.format(System.currentTimeMillis());
        File logDir = new File(LocalLogUploader.LOG_DIR);
        // listFiles returns null when the directory is missing or cannot be read, and that case
        // shows the no-log toast.
        if (logDir.listFiles() != null) {
            for (File file : logDir.listFiles()) {
                if (file.getName().contains(date)) {
                    fileNames.add(file.getName());
                }
            }
            // If an upload is already running, a toast is shown and no new upload starts.
            if (LocalLogUploader.getInstance().isUploading()) {
                ToastUtil.show("日志上传中，请稍候");
                return;
            }
            // Each callback posts its view and toast work through runOnUiThread, so the listener
            // can be called from any thread.
            LocalLogUploader.getInstance().uploadFiles(fileNames, new FileUploadListener() {
                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (logUploadRowView != null) {
                                ((TextView) logUploadRowView.findViewById(R.id.tv_text)).setText("上传中");
                                ToastUtil.show("开始上传");
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (logUploadRowView != null) {
                                ((TextView) logUploadRowView.findViewById(R.id.tv_text)).setText("点击上传");
                                ToastUtil.show("上传日志成功");
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }

                @Override
                public void onFail(String message) {
                    runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (logUploadRowView != null) {
                                ((TextView) logUploadRowView.findViewById(R.id.tv_text)).setText("点击上传");
                                // The uploader's failure message is shown as it is.
                                ToastUtil.show(message);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });

                }

            });
        } else {
            ToastUtil.show("无日志文件");
        }


    }

    /**
     * Copies user fields from a valid response into the activity, then rebuilds the user-info
     * group with a profile row, which opens the profile edit page, followed by the my-account row.
     */
    private void bindUserInfo(UserInfoApi.userInfoSettingsResponse userInfoSettingsResponse) {
        MyHomeUserInfoEntity userInfo = userInfoSettingsResponse.result;
        if (userInfo != null && userInfo.user_info != null) {
            UserBasicInfoEntity basicInfo = userInfo.user_info;
            userAvatar = basicInfo.user_avatar;
            userName = basicInfo.user_name;
            userAddress = basicInfo.address;
            userType = basicInfo.user_type;
        }


        // Cleared first because every resume fetches again and each response adds its rows anew.
        userInfoLayout.removeAllViews();

        View userInfoItem = createUserInfoItem(userAvatar, userName, userAddress, userType, phoneNumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SettingsActivity$2");

                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=user_edit_page");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        userInfoLayout.addView(userInfoItem);

        View itemMyAccount = createMenuItem("我的账号", "", "", false, true, false, this::onAccountClick);
        userInfoLayout.addView(itemMyAccount);
    }

    private void onAccountClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        goBindAccount();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unbound users go to SMS verification with the extra flag false instead of the bind-account
     * page.
     */
    private void goBindAccount() {
        StatServiceUtil.trackEventWithValidation("page_app_setting", "function", "bind_account");
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), false);
        } else {
            PluginWorkHelper.jump("bind_account");
        }
    }

    /**
     * Tracks the event and starts the guide for a result, using REQUEST_ACCOUNT_CHANGE.
     */
    private void openAccountChangeGuide() {

        StatServiceUtil.trackEventWithValidation("page_app_setting", "function", "account_change");
        startActivityForResult(YmtPluginActivity.newIntent(AccountChangeGuideActivity.class), REQUEST_ACCOUNT_CHANGE);
    }

    /**
     * Measures total cache size off the UI thread and writes the formatted size into cacheSizeText
     * and the cache row. It holds the activity weakly so a running task does not keep a finished
     * screen alive.
     */
    @NBSInstrumented
    private static class DataCleanAsyncTask extends AsyncTask<Void, Void, Long> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        WeakReference<SettingsActivity> weakReference;

        public DataCleanAsyncTask(SettingsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected Long doInBackground(Void... params) {
            NBSRunnableInstrumentation.preRunMethod(this);

            // Returns 0 when the activity has been collected, since its directories can't be
            // reached then.
            if (weakReference == null || weakReference.get() == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return 0L;
            }

            // Sum over the app directory plus the internal files and cache directories.
            Long size = DataCleanManager.filesSize(new File(BaseAppConstants.YMT_DIRECTORY), weakReference.get().getFilesDir(), weakReference.get().getCacheDir());

            NBSRunnableInstrumentation.sufRunMethod(this);
            return size;
        }

        @Override
        protected void onPostExecute(Long o) {
            super.onPostExecute(o);

            // Skips the UI update once the activity is gone.
            if (weakReference == null || weakReference.get() == null)
                return;

            // formatFileSize turns the byte count into a short readable size string for the
            // current locale.
            weakReference.get().cacheSizeText = Formatter.formatFileSize(weakReference.get(), o);
            if (weakReference.get().cacheRowView != null) {
                TextView tvSubTitle = weakReference.get().cacheRowView.findViewById(R.id.tv_text);
                tvSubTitle.setText(weakReference.get().cacheSizeText);
            }
        }
    }

    /**
     * Last measured cache size text; DataCleanAsyncTask sets it, and a confirmed clear resets it
     * to "0B".
     */
    @Nullable
    private String cacheSizeText;

    /**
     * Deletes the internal cache, the files directory and the app directory on a new worker
     * thread, so this returns before deletion finishes.
     */
    private void clearCache() {
        YMTExecutors.getNewThreadExecutor().execute(new YmtTask("SettingsActivity-cleanCache") {
            @Override
            public void execute() {
                File dcimFile = new File(BaseAppConstants.YMT_DIRECTORY);
                DataCleanManager.cleanInternalCache(SettingsActivity.this.getActivity());
                DataCleanManager.cleanFiles(SettingsActivity.this.getActivity());
                FileUtil.deleteRecursively(dcimFile);
            }
        });
    }

    private void showClearCacheDialog() {
        YMTDialogUtil.showDialog_202(getActivity(), "您确认要清除缓存么？", null, "确定", this::onCacheClearConfirm, "取消", SettingsActivity::onCacheClearCancel, false, null, true, null, null);
    }

    private static void onCacheClearCancel(DialogInterface dialog, int which) {

    }

    /**
     * The toast reports the size measured before clearing. The stored text and the row label then
     * become "0B" at once, without waiting for the background delete.
     */
    private void onCacheClearConfirm(DialogInterface dialog, int which) {
        clearCache();
        ToastUtil.show("已清除缓存: " + cacheSizeText);
        cacheSizeText = "0B";
        if (cacheRowView != null) {
            TextView tvSubTitle = cacheRowView.findViewById(R.id.tv_text);
            tvSubTitle.setText(cacheSizeText);
        }
    }

    /**
     * Inflates one settings row; the boolean flags toggle the arrow, the red dot and the divider
     * independently.
     */
    private View createItem(String title, String subTitle, String bottomSubTitle, String labelText, boolean showDot, boolean showArrow, boolean showDivider, View.OnClickListener clickListener) {
        View rowView = LayoutInflater.from(this).inflate(R.layout.list_item_settings, null);
        TextView tvTitle = rowView.findViewById(R.id.tv_title);
        TextView tvLabel = rowView.findViewById(R.id.tv_label);
        TextView tvSubTitle = rowView.findViewById(R.id.tv_text);
        TextView tvBottomSubTitle = rowView.findViewById(R.id.tv_bottom_sub_title);
        ImageView ivFocus = rowView.findViewById(R.id.iv_focus);
        ImageView ivOpt = rowView.findViewById(R.id.iv_opt);
        View viewDivider = rowView.findViewById(R.id.view_divider);

        // Subtitle strings are parsed as HTML, so markup in them is rendered; when empty, those
        // views keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(bottomSubTitle)) {
            tvBottomSubTitle.setVisibility(View.VISIBLE);
            tvBottomSubTitle.setText(Html.fromHtml(bottomSubTitle));
        }

        if (!TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(Html.fromHtml(subTitle));
        }

        // createMenuItem passes null here, which TextUtils.isEmpty treats as empty, so menu items
        // always hide the label.
        if (!TextUtils.isEmpty(labelText)) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(Html.fromHtml(labelText));
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        if (showArrow) {
            ivOpt.setVisibility(View.VISIBLE);
        } else {
            ivOpt.setVisibility(View.GONE);
        }

        if (showDot) {
            ivFocus.setVisibility(View.VISIBLE);
        } else {
            ivFocus.setVisibility(View.GONE);
        }

        if (showDivider) {
            viewDivider.setVisibility(View.VISIBLE);
        } else {
            viewDivider.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        rowView.setOnClickListener(clickListener);

        return rowView;
    }

    /**
     * Inflates the profile row with avatar, name, address and type subtitle, and the masked
     * account number.
     */
    private View createUserInfoItem(String userAvatar, String userName, String userAddress, String userType, String phoneNumber, View.OnClickListener clickListener) {
        View rowView = LayoutInflater.from(this).inflate(R.layout.list_item_user_info, null);

        FirstNameImageView fiv = rowView.findViewById(R.id.fiv_avatar);
        TextView tvUserName = rowView.findViewById(R.id.tv_user_name);
        TextView tvUserInfo = rowView.findViewById(R.id.tv_bottom_sub_title);
        TextView tvUserAccount = rowView.findViewById(R.id.tv_user_account);

        // Without an avatar URL the avatar view draws initials from the user name, or from the
        // stored nickname when the name is empty too.
        if (TextUtils.isEmpty(userAvatar)) {
            if (!TextUtils.isEmpty(userName)) {
                fiv.setFirstName(userName);
            } else {
                fiv.setFirstName(UserInfoManager.getInstance().getNickname());
            }
        } else {
            ImageLoadManager.loadImage(this, userAvatar, fiv);
        }

        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }

        // The subtitle is built only when at least one of address and type is present, which
        // buildUserSubtitle relies on.
        if (!TextUtils.isEmpty(userAddress) || !TextUtils.isEmpty(userType)) {
            String userInfoStr = buildUserSubtitle(userAddress, userType);
            tvUserInfo.setText(userInfoStr);
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            // 隐藏手机号中间四位
            if (phoneNumber.length() >= 11) {
                // For example 12345678901 becomes 123****8901; the pattern needs 11 consecutive
                // digits, so other formats stay unchanged.
                phoneNumber = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
            tvUserAccount.setText("丰收园账号：" + phoneNumber);
        }

        rowView.setOnClickListener(clickListener);

        return rowView;
    }

    /**
     * Fits address and type into one line: the type is cut to 8 characters, the address is cut
     * with "..." to fill the rest, and the two are joined by " | ". The caller guarantees at least
     * one of the two is non-empty.
     */
    private String buildUserSubtitle(String userAddress, String userType) {

        if (TextUtils.isEmpty(userAddress)) {
            // Type alone keeps its first 8 characters, without an ellipsis.
            if (userType.length() > 8) {
                return userType.substring(0, 8);
            }
            return userType;
        } else if (TextUtils.isEmpty(userType)) {
            // Address alone stays whole up to 19 characters; a 25-character address becomes its
            // first 18 plus "...".
            if (userAddress.length() > 19) {
                return userAddress.substring(0, 18) + "...";
            }
            return userAddress;
        } else {
            // A long type is cut to 8, and the address is limited to 9 characters plus "..."; a
            // 12-character address gives its first 9 + "... | " + the type.
            if (userType.length() > 8) {
                userType = userType.substring(0, 8);
                if (userAddress.length() > 9) {
                    return userAddress.substring(0, 9) + "... | " + userType;
                }
                return userAddress + " | " + userType;
            }

            // Type 4 and address 16 total 20, which exceeds 18, so delta is 13: the first 13
            // address characters + "... | " + type. The type is at most 8 here, so delta is at
            // least 9 and stays shorter than the address.
            if (userAddress.length() + userType.length() > 18) {
                int delta = 17 - userType.length();
                return userAddress.substring(0, delta) + "... | " + userType;
            }

            return userAddress + " | " + userType;
        }
    }

    /**
     * Same as createItem, with no label.
     */
    private View createMenuItem(String title, String subTitle, String bottomSubTitle, boolean showDot, boolean showArrow, boolean showDivider, View.OnClickListener clickListener) {

        return createItem(title, subTitle, bottomSubTitle, null, showDot, showArrow, showDivider, clickListener);
    }
}
