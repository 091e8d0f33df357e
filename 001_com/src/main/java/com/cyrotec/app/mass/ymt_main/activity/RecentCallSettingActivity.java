/*
 * Lets the user change two server-side call settings, allowing calls and pinning calls on top, and
 * shows the account name, avatar and summary sent by the server. onCreate reads the optional
 * "type" extra first, because initView ends by calling loadCallStatus, which picks the IVR request
 * when the type is "ivr". While a request is running, the affected switches are disabled and a
 * progress dialog is shown. When code moves a switch through setCallEnabled or setStickyOnTop, an
 * ignore flag makes the listener skip that one callback, so showing loaded state or reverting a
 * failed change never sends a new request.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.CallRecordStatusEntity;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
@PageInfo(
        business = "jishi",
        owner = "张三",
        pageName = "首页-通话列表设置页",
        pageSubtitle = ""
)
@Router(path = "open_recent_call_setting")
public class RecentCallSettingActivity extends YmtMainActivity {
    /**
     * Intent extra read by readTypeFromIntent. When it equals TYPE_IVR, the status load and the
     * call switch use their IVR requests; the sticky request is the same in both cases.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String TYPE_IVR = "ivr";
    private FirstNameImageView avatarView;
    private TextView nameView;
    private TextView summaryView;
    Switch callSwitch;
    Switch stickySwitch;
    // Set when a switch is changed in code, so its listener skips the next callback.
    boolean ignoreCallSwitch;
    boolean ignoreStickySwitch;
    @Nullable
    private String callType;

    /**
     * Both switches stay disabled until the load ends. A network error shows a toast, and a status
     * error is toasted and filtered out. In either case the error or completion callback runs
     * finishCallStatusLoad, so the switches are enabled again.
     */
    private void loadCallStatus() {
        callSwitch.setEnabled(false);
        stickySwitch.setEnabled(false);
        showProgressDialog();
        YmtRequest<UserInfoApi.GetCallRecordInfoResponse> request = new UserInfoApi.GetCallRecordInfoRequest();
        if (TYPE_IVR.equals(callType)) {
            request = new UserInfoApi.GetIvrMatchCallRecordInfoRequest();
        }
        rxAPI.fetch(request)
                .doOnError(RecentCallSettingActivity::showNetworkError)
                .filter(RecentCallSettingActivity::checkCallRecordResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCallStatus, throwable -> finishCallStatusLoad(), this::finishCallStatusLoad);
    }

    /**
     * Runs on the error path and the completion path. A good response also completes, so after
     * applyCallStatus this repeats the same dismiss and re-enable.
     */
    private void finishCallStatusLoad() {
        dismissProgressDialog();
        callSwitch.setEnabled(true);
        stickySwitch.setEnabled(true);
    }

    /**
     * A missing extra, or an exception while reading it, leaves callType null, which selects the
     * non-IVR requests.
     */
    private void readTypeFromIntent(Intent intent) {
        try {
            if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
                callType = intent.getStringExtra(EXTRA_TYPE);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/RecentCallSettingActivity");
            e.printStackTrace();
        }
    }

    private static void showNetworkError(Throwable throwable) {
        ToastUtil.show("网络错误");
    }

    private static Boolean checkCallRecordResponse(UserInfoApi.GetCallRecordInfoResponse response) {
        if (response.isStatusError()) {
            ToastUtil.show("网络错误");
            return false;
        }
        return true;
    }

    /**
     * A null result keeps the defaults set in initView. Each flag is compared with 1, so any other
     * value, such as 0, shows the switch off. The setters are used instead of setChecked so the
     * update does not send a request.
     */
    private void applyCallStatus(UserInfoApi.GetCallRecordInfoResponse response) {
        dismissProgressDialog();
        callSwitch.setEnabled(true);
        stickySwitch.setEnabled(true);
        CallRecordStatusEntity result = response.result;
        if (result != null) {
            setCallEnabled(result.call_enable == 1);
            setStickyOnTop(response.result.sticky_on_top == 1);
            nameView.setText(response.result.name);
            ImageLoadManager.loadImage(this, response.result.avatar, avatarView);
            summaryView.setText(response.result.summary);
        }
    }

    /**
     * setChecked only notifies the listener when the state really changes, so the flag is raised
     * only then and is cleared by that single callback. Example: switch off, checked true gives a
     * raised flag, then the listener fires, clears it and returns. If the switch is already on,
     * the flag stays false and no callback comes.
     */
    public void setCallEnabled(boolean checked) {
        ignoreCallSwitch = callSwitch.isChecked() != checked;
        callSwitch.setChecked(checked);
    }

    public void setStickyOnTop(boolean checked) {
        ignoreStickySwitch = stickySwitch.isChecked() != checked;
        stickySwitch.setChecked(checked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    protected void initView() {
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        summaryView = findViewById(R.id.tv_summary);

        // Defaults shown until applyCallStatus replaces them with the server values.
        nameView.setText("通话记录");
        ImageLoadManager.loadImage(this, "http://img.example/misc/5f28d0f7b8277368a2425d4300900090.png", avatarView);
        summaryView.setText("您拨打、接听、遗漏的电话均可在此查到。关闭允许来电，将影响您的电话接通率评分!");

        callSwitch = findViewById(R.id.switch_allow_call);
        callSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
                // Clears the flag raised by setCallEnabled, so a change made in code sends nothing
                // to the server.
                if (ignoreCallSwitch) {
                    ignoreCallSwitch = false;
                    return;
                }
                callSwitch.setEnabled(false);
                showProgressDialog();
                YmtRequest<UserInfoApi.SetPhoneCallStatusResponse> request = new UserInfoApi.SetPhoneCallStatusRequest(newValue);
                if (TYPE_IVR.equals(callType)) {
                    request = new UserInfoApi.SetIvrMatchPhoneCallStatusRequest(newValue);
                }
                // Both doOnError and the filter undo the toggle through setCallEnabled(!newValue),
                // which raises the ignore flag so the revert sends no second request. Example:
                // turning the switch on and getting a status error sets it back off without a new
                // request. The empty onError in subscribe only keeps RxJava from raising an
                // unhandled-error exception.
                rxAPI.fetch(request)
                        .doOnError(e -> onCallSwitchError(newValue, e))
                        .filter(response -> checkCallSwitchResponse(newValue, response))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCallSwitchSuccess, throwable -> { });
            }

            private Boolean checkCallSwitchResponse(boolean newValue, UserInfoApi.SetPhoneCallStatusResponse response) {
                if (response.isStatusError()) {
                    ToastUtil.show("网络错误");
                    callSwitch.setEnabled(true);
                    setCallEnabled(!newValue);
                    dismissProgressDialog();
                    return false;
                }
                return true;
            }

            private void onCallSwitchSuccess(UserInfoApi.SetPhoneCallStatusResponse response) {
                dismissProgressDialog();
                callSwitch.setEnabled(true);
            }

            private void onCallSwitchError(boolean newValue, Throwable throwable) {
                ToastUtil.show("网络错误");
                callSwitch.setEnabled(true);
                setCallEnabled(!newValue);
                dismissProgressDialog();
            }

        });
        stickySwitch = findViewById(R.id.switch_sticky_on_top);
        stickySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ignoreStickySwitch) {
                    ignoreStickySwitch = false;
                    return;
                }
                stickySwitch.setEnabled(false);
                showProgressDialog();
                // Sends 1 for pinned and 0 for not pinned. Failures are reverted through
                // setStickyOnTop(!isChecked), the same way as the call switch.
                rxAPI.fetch(new UserInfoApi.SetCallStickyRequest(isChecked ? 1 : 0))
                        .doOnError(e -> onCallSwitchError(isChecked, e))
                        .filter(response -> checkCallSwitchResponse(isChecked, response))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onCallSwitchSuccess(isChecked, response), throwable -> { });
            }

            private Boolean checkCallSwitchResponse(boolean newValue, UserInfoApi.SetCallStickyResponse response) {
                if (response.isStatusError()) {
                    ToastUtil.show("网络错误");
                    stickySwitch.setEnabled(true);
                    setStickyOnTop(!newValue);
                    dismissProgressDialog();
                    return false;
                }
                return true;
            }

            // On success the choice is also saved locally, as 1 or 0, under the customer ID
            // followed by "call_top".
            private void onCallSwitchSuccess(boolean newValue, UserInfoApi.SetCallStickyResponse response) {
                dismissProgressDialog();
                stickySwitch.setEnabled(true);
                if (newValue) {
                    YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "call_top", 1);
                } else {
                    YmtPluginPrefrences.getInstance().save(UserInfoManager.getInstance().getCustomerId() + "call_top", 0);
                }
            }

            private void onCallSwitchError(boolean newValue, Throwable throwable) {
                ToastUtil.show("网络错误");
                stickySwitch.setEnabled(true);
                setStickyOnTop(!newValue);
                dismissProgressDialog();
            }
        });
        loadCallStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this, true);
        setContentView(R.layout.activit_latest_dial_setting);
        setTitleText("设置");
        // Must run before initView, whose loadCallStatus reads callType. setContentView must also
        // come before initView so its findViewById calls find the views.
        readTypeFromIntent(getIntent());
        initView();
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
