/*
 * Starts or resumes a screen-sharing broadcast. onCreate builds a YmtLivePusher and starts
 * ToolKitService, then asks the server whether a session already exists. If one exists, a
 * countdown view shows the remaining time, and tapping it resumes pushing to the stored URL.
 * Otherwise the user enters a title, which enables the start button; the button creates a room on
 * the server and pushes to the returned URL. Both paths first check overlay permission and, for
 * screen-only mode, microphone permission. A successful push shows a floating window and, 500 ms
 * later, offers a jump to the home page.
 */
package com.cyrotec.app.mass.live.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.live.LiveActivity;
import com.cyrotec.app.mass.live.R;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.mass.live.apiEntity.LIveCheckScreen;
import com.cyrotec.app.mass.live.apiEntity.LiveScreen;
import com.cyrotec.app.mass.live.manager.YmtLivePusher;
import com.cyrotec.app.mass.live.service.ToolKitService;
import com.cyrotec.app.mass.live.view.TasksWindow;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@PageName("同屏演示开始页")
@PageID("page_screen_publish")
@Router(path = "screen_publish")
public class ScreenPublishActivity extends LiveActivity implements View.OnClickListener {

    private EditText titleInput;
    private TextView startButton, audioTab, screenTab;
    /**
     * Public and static so other classes can reach the running pusher; each onCreate replaces it.
     */
    public static YmtLivePusher pusher;
    /**
     * True while the audio tab is selected (the default) and false for the screen tab. It is
     * passed to startScreenPush and decides whether the microphone permission dialog appears.
     */
    private boolean audioPermitted = true;
    /**
     * Set only when the server reports an existing session; null otherwise. It is read only by the
     * resume path.
     */
    private String pushUrl;
    private TextView countdownView;
    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pusher is created and initialised before the layout is inflated, so it exists before
        // any click can reach startPush.
        pusher = YmtLivePusher.create(this);
        pusher.initPusher(this);
        ToolKitService.start(this);
        setContentView(R.layout.activity_screen_publish);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        titleInput = findViewById(R.id.server_title_input);
        countdownView = findViewById(R.id.countdown);
        startButton = findViewById(R.id.publish_btn);
        closeButton = findViewById(R.id.close);
        audioTab = findViewById(R.id.publish_audio);
        screenTab = findViewById(R.id.publish_screen);
        audioTab.setOnClickListener(this);
        screenTab.setOnClickListener(this);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed length decides the state: "  " keeps the button disabled, while " a "
                // enables it and turns its text white.
                if (titleInput.getText().toString().trim().length() > 0) {
                    startButton.setEnabled(true);
                    startButton.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    startButton.setEnabled(false);
                    startButton.setTextColor(getResources().getColor(R.color.color_text_dark));
                }
            }
        });
        closeButton.setOnClickListener(v -> finish());
        // The countdown view resumes the existing session (isContinue true), while the start
        // button creates a new room.
        countdownView.setOnClickListener(view -> {
            checkPermissionsAndPublish(true);
        });
        startButton.setOnClickListener(view -> {
            checkPermissionsAndPublish(false);
        });
        // Called last so that every view the response callback uses is already bound.
        checkExistingScreen();
    }

    /**
     * 检查当前是否已存在同屏演示
     */
    private void checkExistingScreen() {
        DialogHelper.showProgressDialog(this);
        API.fetch(new LiveApi.LiveCheckScreenRequest(), new APICallback<LiveApi.LiveCheckScreenResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveCheckScreenResponse response) {
                // The progress dialog is dismissed before any checks, so a failed or empty
                // response still clears it.
                DialogHelper.dismissProgressDialog();
                if (response != null && !response.isStatusError()) {
                    LIveCheckScreen data = response.data;
                    if (data != null && data.isExist()) {
                        countdownView.setVisibility(View.VISIBLE);
                        pushUrl = response.data.getPushUrl();
                        // getEndTime is compared in seconds. For example, an end time 90 s ahead
                        // gives delta 90 and a 90000 ms countdown. With delta of 1 or less, the
                        // view stays visible but no timer updates it.
                        long current = System.currentTimeMillis() / 1000;
                        long delta = response.data.getEndTime() - current;
                        if (delta > 1) {
                            startCountdown(delta * 1000, 1000);
                        }

                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());

    }

    /**
     * 发起创建同屏演示
     */
    private void createScreenRoom() {
        // Trimmed the same way as in the button-enable check, so the title sent matches what
        // enabled the button.
        String title = titleInput.getText().toString().trim();
        DialogHelper.showProgressDialog(this);
        API.fetch(new LiveApi.LiveScreenCreateRequest(title), new APICallback<LiveApi.LiveScreenCreateResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, LiveApi.LiveScreenCreateResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response != null && !response.isStatusError()) {
                    LiveScreen data = response.data;
                    if (data != null) {
                        String url = data.getPushUrl();
                        startPush(url);
                    }
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 检查权限并确定发起还是继续同屏演示
     * 发起同屏演示
     *
     * @param isContinue 是否继续同屏演示
     */
    private void checkPermissionsAndPublish(boolean isContinue) {
        // N_MR1 is API 25. Below it the overlay check is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !Settings.canDrawOverlays(ScreenPublishActivity.this)) {
            // The button only opens this package's overlay settings; nothing re-runs the publish,
            // so the user must tap again after granting.
            YMTDialogUtil.showDialog_204(ScreenPublishActivity.this, "Android 7.1.1 以上, 请开启悬浮窗权限", "去设置", v -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            });
        } else {
            if (audioPermitted) {
                startPublishOrCreate(isContinue, pushUrl);
            } else {
                // Reached only in screen-only mode. Only a grant continues; the menu and cancel
                // callbacks leave the page as it is.
                YMTPeimissionDialog.startRequestPermissiononChick("没有录音权限，客户可听不到您的声音哦～", "请在“权限”设置中开启录音权限，客户才能听到您的声音。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        startPublishOrCreate(isContinue, pushUrl);
                    }

                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {

                    }
                }, "音频展示需要打开麦克风权限",
                        Manifest.permission.RECORD_AUDIO);

            }
        }
    }

    /**
     * url matters only when continuing; creating a room gets its URL from the create response.
     */
    private void startPublishOrCreate(boolean isContinue, String url) {
        if (isContinue) {
            startPush(url);
        } else {
            createScreenRoom();
        }
    }

    private void startCountdown(long millisInFuture, long countDownInterval) {
        new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long l) {
                // Splits the remaining milliseconds: 125000 gives 2 minutes and 125000 % 60000 /
                // 1000 = 5 seconds, shown as "2:5".
                long minutes = l / 60000;
                long seconds = l % 60000 / 1000;
                countdownView.setText("恢复同屏演示 " + minutes + ":" + seconds + "后结束");
            }

            @Override
            public void onFinish() {
                // INVISIBLE keeps the view's layout space while hiding it once the session time
                // runs out.
                countdownView.setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    private void startPush(String url) {
        // The audioPermitted flag chosen by the tabs decides whether audio is pushed alongside the
        // screen.
        pusher.startScreenPush(url, audioPermitted, new YmtLivePusher.PushCallBack() {
            @Override
            public void onPushSuccess() {
                Log.i("ScreenPublishActivity", "pushStreamSucc: ");
                // Uses the application context so the floating window does not depend on this
                // activity's lifetime.
                TasksWindow.showFloatWindow(BaseYMTApp.getAppContext());
                // Delays 500 ms on the main thread, then shows the dialog on whichever activity is
                // current at that moment. Confirm opens the main page route, and cancel does
                // nothing.
                Observable.just("")
                        .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(str -> YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentActivity(), "演示中", "是否一键返回首页进行功能演示？", "确认", v -> {
                            YmtRouter.open("ymtpage://com.cyrotec.app.mass/main_page");
                        }, "取消", v -> {
                        }));
            }

            @Override
            public void onPushError(boolean needToStop) {
                Log.i("ScreenPublishActivity", "pushFail: ");
                // needToStop is not read; every push error only shows a retry toast.
                ToastUtil.showToast("开启失败,请重试!");
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps, keyed by this activity's hash code and the tapped view.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        int id = view.getId();
        // Selecting a tab sets the mode flag and swaps the highlight background between the two
        // tabs.
        if (id == R.id.publish_audio) {
            audioPermitted = true;
            audioTab.setBackgroundResource(R.drawable.shape_bbdd15);
            screenTab.setBackgroundResource(R.drawable.shape_979797);
        } else if (id == R.id.publish_screen) {
            audioPermitted = false;
            screenTab.setBackgroundResource(R.drawable.shape_bbdd15);
            audioTab.setBackgroundResource(R.drawable.shape_979797);
        }
    }
}
