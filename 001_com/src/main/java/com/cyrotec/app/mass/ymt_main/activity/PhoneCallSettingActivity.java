/*
 * Drives a privacy settings screen with toggles for call reception, location collection, behavior
 * collection, home-feed recommendation and automatic cover images. On resume, when a phone number
 * is bound, it loads each setting with its own request and enables that control once its answer
 * arrives; otherwise it hides the contact sections and reads the recommendation choice from a
 * local manager. A user change sends one request, with the control disabled and a progress dialog
 * shown until the reply, and the control is flipped back on failure. The setters and the change
 * listeners share the *Suppressed flags, so a flip made by code sends no request.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.manager.MainChannelManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity behind the privacy settings page; every request goes through the inherited rxAPI, and
 * the lifecycle and input overrides wrap the super calls in instrumentation hooks.
 */
@PageInfo(business = "jishi", owner = "张三",pageName  = "首页-联系隐私设置", pageSubtitle = "")
@NBSInstrumented
public class PhoneCallSettingActivity extends YmtPluginActivity implements View.OnClickListener {

    /**
     * recommendationSwitch gets no change listener, so changing it from code sends nothing; the
     * recommendation row's click drives it instead.
     */
    private Switch callSwitch, locationSwitch, behaviorSwitch, recommendationSwitch, coverSwitch;
    /**
     * Clickable rows that drive the recommendation and cover toggles through onClick; both stay
     * disabled until their status is known or a request finishes.
     */
    private View recommendationRow,coverRow;
    private TextView coverHintText;
    private TextView mobileNumberText;
    private LinearLayout callStatusLayout, behaviorLayout, locationLayout, numberLayout, callReceptionLayout;
    // *Suppressed：程序设置开关状态时置位，对应的监听器据此跳过一次请求
    private boolean recommendationChecked = false, coverChecked = false,
            callSwitchSuppressed = false, recommendationSuppressed = false, locationSuppressed = false,
            behaviorSuppressed = false, coverSuppressed = false;
    /**
     * Raw mobile number from the number-detail reply, appended to the call-reception jump link; it
     * stays empty until that reply arrives with a display value.
     */
    private String mobileNumber = "";
    /**
     * Re-entry guards for onClick; each is set just before its toggle handler runs and cleared
     * right after, so they only block nested calls made during that handler.
     */
    private boolean recommendationClickGuard = false, coverClickGuard = false;

    /**
     * Sets the call switch from code without sending a request.
     */
    void setCallSwitchChecked(boolean checked) {
        if (callSwitch != null) {
            // CompoundButton fires its change listener only when the state really changes, so the
            // flag is raised only in that case. Example: the switch is on and checked=false gives
            // true; setChecked then fires onCallSwitchChanged, which clears the flag and returns.
            // If the switch is already off, nothing fires and the flag stays false.
            callSwitchSuppressed = callSwitch.isChecked() != checked;
            callSwitch.setChecked(checked);
        }
    }

    /**
     * Keeps recommendationChecked in step with the switch, because onClick flips that field rather
     * than reading the switch.
     */
    void setRecommendationChecked(boolean checked) {
        if (recommendationSwitch != null) {
            recommendationSwitch.setChecked(checked);
            recommendationSuppressed = recommendationSwitch.isChecked() != checked;
            recommendationChecked = checked;
        }
    }

    /**
     * Same suppress-then-set pattern as the call switch; it also keeps coverChecked, which onClick
     * flips for the cover row, and coverHintText must already be bound by onCreate.
     */
    void setCoverChecked(boolean checked) {
        if (coverSwitch != null) {
            coverSuppressed = coverSwitch.isChecked() != checked;
            coverSwitch.setChecked(checked);
            // The hint text follows the new state: one message for on, a warning about fewer
            // clicks for off.
            coverHintText.setText(checked ? "通过买家点击，选取点击最高的图片作为供应封面" : "关闭后将不再智能选取封面，商品点击可能会降低");
            coverChecked = checked;
        }
    }

    void setLocationChecked(boolean checked) {
        if (locationSwitch != null) {
            locationSuppressed = locationSwitch.isChecked() != checked;
            locationSwitch.setChecked(checked);
        }
    }

    void setBehaviorChecked(boolean checked) {
        if (behaviorSwitch != null) {
            behaviorSuppressed = behaviorSwitch.isChecked() != checked;
            behaviorSwitch.setChecked(checked);
        }
    }

    /**
     * 检查修改电话接听状态返回值
     */
    private Boolean checkCallSwitchResponse(final boolean bool, UserInfoApi.SetPhoneCallStatusResponse result) {
        // Filter step for the call toggle: a status error shows a network-error toast, re-enables
        // the switch and reverts it to !bool through the suppressing setter. Returning false drops
        // the reply, so onCallSwitchResponse never runs.
        if (result.isStatusError()) {
            ToastUtil.show("网络错误");
            callSwitch.setEnabled(true);
            setCallSwitchChecked(!bool);
            dismissProgressDialog();
            return false;
        }

        return true;
    }

    /**
     * Side effect for a failed call-toggle request; the error still reaches the empty error
     * callback in subscribe, so it is not rethrown.
     */
    private void onCallSwitchError(boolean bool, Throwable throwable) {
        ToastUtil.show("网络错误");
        callSwitch.setEnabled(true);
        setCallSwitchChecked(!bool);
        dismissProgressDialog();
    }

    /**
     * 检查修改封面状态返回值
     */
    private Boolean checkCoverSwitchResponse(final boolean bool, UserInfoApi.GetCoverImageStatusResponse status) {
        // Filter for the cover switch's write: on a status error it rolls the switch back to !bool
        // without sending a new request and returns false to drop the reply.
        if (status.isStatusError()) {
            ToastUtil.show("网络错误");
            coverSwitch.setEnabled(true);
            setCoverChecked(!bool);
            dismissProgressDialog();
            return false;
        }
        return true;
    }

    /**
     * Failure path for the cover switch write: toast, re-enable, roll back quietly, close the
     * dialog.
     */
    private void onCoverSwitchError(boolean b, Throwable t) {
        ToastUtil.show("网络错误");
        this.coverSwitch.setEnabled(true);
        this.setCoverChecked(!b);
        this.dismissProgressDialog();
    }

    /**
     * Success only closes the dialog and re-enables the switch; the switch already shows the value
     * the user chose.
     */
    private void onCoverSwitchResponse(UserInfoApi.GetCoverImageStatusResponse entity) {
        this.dismissProgressDialog();
        this.coverSwitch.setEnabled(true);
    }

    /**
     * A raised flag means code made this change, so it is cleared and nothing is sent. Otherwise
     * the switch is locked and a write sent, coded 1 for on and 0 for off.
     */
    private void onCoverSwitchChanged(CompoundButton compoundButton, boolean b) {
        if(this.coverSuppressed) {
            this.coverSuppressed = false;
        } else {
            this.coverSwitch.setEnabled(false);
            this.showProgressDialog();
            // The filter runs before observeOn(mainThread), so only the success handler is moved
            // to the main thread by this chain.
            rxAPI.fetch(new UserInfoApi.SetCoverImageStatusRequest(b ? 1 : 0)).doOnError((t) -> {
                onCoverSwitchError(b, t);
            }).filter((result) -> {
                return checkCoverSwitchResponse(b, result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
                onCoverSwitchResponse(entity);
            }, (throwable) -> { });
        }
    }

    /**
     * Binds views, disables the toggles until their status is loaded, and wires the listeners;
     * onResume relies on every field set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_call_setting_screen);
        setTitleText("隐私设置");

        recommendationRow = findViewById(R.id.rl_not_open_market_recommendation);
        coverRow = findViewById(R.id.rl_not_open_cover);
        callReceptionLayout = (LinearLayout) findViewById(R.id.layout_call_reception);
        numberLayout = (LinearLayout) findViewById(R.id.ll_number_detail);
        mobileNumberText = (TextView)findViewById(R.id.tv_setting_mobile);
        callSwitch = (Switch) findViewById(R.id.switch_call);
        // The call, recommendation, location and behavior switches start disabled; the matching
        // load callbacks in onResume enable them.
        callSwitch.setEnabled(false);
        recommendationSwitch = (Switch) findViewById(R.id.switch_not_open_market_recommendation);
        recommendationSwitch.setEnabled(false);
        locationSwitch = (Switch) findViewById(R.id.switch_location);
        locationSwitch.setEnabled(false);
        behaviorSwitch = (Switch) findViewById(R.id.switch_behavior);
        behaviorSwitch.setEnabled(false);

        // The rows get this activity as click listener but start disabled, so no click can toggle
        // them before a status load or onResume enables them.
        recommendationRow.setOnClickListener(this);
        recommendationRow.setEnabled(false);
        coverRow.setOnClickListener(this);
        coverRow.setEnabled(false);
        callStatusLayout = (LinearLayout) findViewById(R.id.layout_call_status);
        behaviorLayout = (LinearLayout) findViewById(R.id.layout_behavior_setting);
        locationLayout = (LinearLayout) findViewById(R.id.layout_location_setting);
        // Opens the call-reception page with mobileNumber in the query, so the number is empty if
        // the detail request has not answered yet.
        callReceptionLayout.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.example%2Fapp%2Fdefault_call_reception.kbc1%3Fnumber%3D" + mobileNumber);
            NBSActionInstrumentation.onClickEventExit();
        });
        coverHintText = (TextView)findViewById(R.id.tv_not_open_cover);
        coverSwitch = (Switch) findViewById(R.id.switch_not_open_cover);
        // The change listeners are attached after the views are found; each goes to a handler that
        // checks its own *Suppressed flag first.
        callSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onCallSwitchChanged(buttonView, isChecked));

        locationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLocationSwitchChanged(buttonView, isChecked));

        behaviorSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBehaviorSwitchChanged(buttonView, isChecked));

        coverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onCoverSwitchChanged(buttonView, isChecked));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Runs on every return to the screen, so all settings are fetched again each time.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The contact sections and their requests depend on a bound phone number; without one,
        // only the recommendation toggle works, backed by local state.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // 显示联系隐私设置
            callStatusLayout.setVisibility(View.VISIBLE);
            behaviorLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);

            // 获取电话接听状态
            rxAPI.fetch(new UserInfoApi.GetPhoneCallStatusRequest()).doOnError((t) -> {
                onPhoneCallStatusError(t);
            }).filter((result) -> {
                return checkPhoneCallStatus(result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
                onPhoneCallStatusLoaded(entity);
            }, (throwable) -> { });

            // 获取用户设置状态
            rxAPI.fetch(new UserInfoApi.GetUserSettingRequest()).doOnError((t) -> {
                onUserSettingError(t);
            }).filter((result) -> {
                return checkUserSetting(result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                onUserSettingLoaded(result);
            }, (throwable) -> { });


            // 获取首页是否推荐状态
            rxAPI.fetch(new UserInfoApi.GetRecommandStatusRequest()).doOnError((t) -> {
                onRecommandStatusError(t);
            }).filter((result) -> {
                return checkRecommandStatus(result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
                onRecommandStatusLoaded(entity);
            }, (throwable) -> { });

            // 获取自动封面状态
            rxAPI.fetch(new UserInfoApi.GetCoverImageStatusRequest()).doOnError((t) -> {
                onCoverStatusError(t);
            }).filter((result) -> {
                return checkCoverStatus(result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
                onCoverStatusLoaded(entity);
            }, (throwable) -> { });

            // This request has no doOnError, so a failed number lookup changes nothing on screen
            // and a status error is just filtered out.
            rxAPI.fetch(new UserInfoApi.NumberDetailRequest()).filter((result) -> {
                return checkNumberDetail(result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
                onNumberDetailLoaded(response);
            }, (throwable) -> { });
        } else {
            // 隐藏联系隐私设置
            callStatusLayout.setVisibility(View.GONE);
            behaviorLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);

            // 首页-推荐
            setRecommendationChecked(MainChannelManager.getInstance().isRecommendSwitchOn());
            recommendationRow.setEnabled(true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The number is kept only when mobileDisplay is present; otherwise the text shows "not set"
     * and mobileNumber keeps its old value.
     */
    private void onNumberDetailLoaded(UserInfoApi.NumberDetailResponse response) {
        if (response != null && response.data != null && response.data.mobileDisplay != null) {
            this.mobileNumber = response.data.mobile;
            mobileNumberText.setText(response.data.mobileDisplay);
        } else {
            mobileNumberText.setText("未设置");
        }
    }

    /**
     * Passes only replies without a status error; a dropped reply leaves the number text as it
     * was.
     */
    private static Boolean checkNumberDetail(UserInfoApi.NumberDetailResponse result) {
        if (result.isStatusError()) {
            return false;
        }
        return true;
    }

    /**
     * Handles clicks on the recommendation and cover rows by flipping the stored flag and passing
     * the new value on.
     */
    @Override
    public void onClick(View v) {
        // Returns early, before the instrumentation hooks, when the fast double-click check
        // reports a repeat click on this view.
        if(XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/PhoneCallSettingActivity");
        if (v.getId() == R.id.rl_not_open_market_recommendation) {
            // The flag is flipped before the handler, so the handler gets the wanted state.
            // Example: recommendationChecked=true and a click sends false, which opens the confirm
            // dialog.
            if (!this.recommendationClickGuard) {
                this.recommendationClickGuard = true;
                this.recommendationChecked = !this.recommendationChecked;
                this.onRecommendationToggled(this.recommendationChecked);
                this.recommendationClickGuard = false;
            }
        } else {
            if (v.getId() == R.id.rl_not_open_cover) {
                if (!this.coverClickGuard) {
                    this.coverClickGuard = true;
                    this.coverChecked = !this.coverChecked;
                    this.onCoverToggled(this.coverChecked);
                    this.coverClickGuard = false;
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Feeds every touch event to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same pattern as the cover switch: a raised flag is cleared and nothing is sent; otherwise
     * the switch is locked and the wanted boolean is sent.
     */
    private void onBehaviorSwitchChanged(CompoundButton compoundButton, boolean b) {
        if(this.behaviorSuppressed) {
            this.behaviorSuppressed = false;
        } else {
            this.behaviorSwitch.setEnabled(false);
            this.showProgressDialog();
            // The request takes the wanted state directly; errors and status errors both roll the
            // switch back to !b.
            rxAPI.fetch(new UserInfoApi.GetUserBehaviorCollectionRequest(b)).doOnError((t) -> {
                onBehaviorSwitchError(b, t);
            }).filter((result) -> {
                return checkBehaviorSwitchResponse(b, result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
                onBehaviorSwitchResponse(entity);
            }, (throwable) -> { });
        }
    }

    /**
     * Rolls the behavior switch back and drops the reply on a status error; any other reply passes
     * on to onBehaviorSwitchResponse.
     */
    private Boolean checkBehaviorSwitchResponse(boolean bool, YmtResponse result) {
        if (result.isStatusError()) {
            ToastUtil.show("网络错误");
            behaviorSwitch.setEnabled(true);
            setBehaviorChecked(!bool);
            dismissProgressDialog();
            return false;
        }

        return true;
    }

    /**
     * Confirms the write by closing the dialog and re-enabling the switch.
     */
    private void onBehaviorSwitchResponse(YmtResponse entity) {
        dismissProgressDialog();
        behaviorSwitch.setEnabled(true);
    }

    /**
     * Failure path for the behavior write: toast, re-enable, roll back without sending a new
     * request, close the dialog.
     */
    private void onBehaviorSwitchError(boolean b, Throwable t) {
        ToastUtil.show("网络错误");
        this.behaviorSwitch.setEnabled(true);
        setBehaviorChecked(!b);
        dismissProgressDialog();
    }

    /**
     * The server sends recommendation as a number; only 1 counts as on. The row is enabled only
     * when the reply has data.
     */
    private void onRecommandStatusLoaded(UserInfoApi.GetRecommandStatusResponse response) {
        if(response != null && response.data != null && this.recommendationRow != null) {
            this.setRecommendationChecked( response.data.recommendation == 1);
            this.recommendationRow.setEnabled(true);
        }
    }

    /**
     * Lets only replies without a status error through; a dropped reply leaves the row disabled.
     */
    private static Boolean checkRecommandStatus(UserInfoApi.GetRecommandStatusResponse result) {
        return !result.isStatusError();
    }

    /**
     * A failed recommendation-status load closes the screen.
     */
    private void onRecommandStatusError(Throwable t) {
        finish();
    }

    /**
     * A raised flag is cleared with no request; otherwise the location switch is locked and the
     * wanted state sent.
     */
    private void onLocationSwitchChanged(CompoundButton compoundButton, boolean b) {
        if(this.locationSuppressed) {
            this.locationSuppressed = false;
        } else {
            this.locationSwitch.setEnabled(false);
            this.showProgressDialog();
            rxAPI.fetch(new UserInfoApi.GetUserLocationCollectionRequest(b)).doOnError((t) -> {
                onLocationSwitchError(b, t);
            }).filter((result) -> {
                return checkLocationSwitchResponse(b, result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((r) -> {
                onLocationSwitchResponse(r);
            }, (throwable) -> { });
        }
    }

    /**
     * Status error: toast, re-enable, quiet rollback to !bool, close the dialog and drop the
     * reply.
     */
    private Boolean checkLocationSwitchResponse(final boolean bool, YmtResponse response) {
        if (response.isStatusError()) {
            ToastUtil.show("网络错误");
            locationSwitch.setEnabled(true);
            setLocationChecked(!bool);
            dismissProgressDialog();
            return false;
        }

        return true;
    }

    /**
     * Write succeeded: close the dialog and unlock the switch; its state already matches.
     */
    private void onLocationSwitchResponse(YmtResponse entity) {
        dismissProgressDialog();
        locationSwitch.setEnabled(true);
    }

    /**
     * Failure path for the location write, mirroring the status-error branch.
     */
    private void onLocationSwitchError(boolean b, Throwable t) {
        ToastUtil.show("网络错误");
        this.locationSwitch.setEnabled(true);
        this.setLocationChecked(!b);
        this.dismissProgressDialog();
    }

    /**
     * Lets only replies without a status error reach onUserSettingLoaded.
     */
    private static Boolean checkUserSetting(UserInfoApi.GetUserSettingResponse result) {
        return !result.isStatusError();
    }

    /**
     * Enables both switches before setting them, so the loaded values appear on usable controls;
     * the setters suppress the resulting changes, so loading sends nothing.
     */
    private void onUserSettingLoaded(UserInfoApi.GetUserSettingResponse response) {
        if(response != null && response.result != null && this.locationSwitch != null && this.behaviorSwitch != null) {
            this.locationSwitch.setEnabled(true);
            this.behaviorSwitch.setEnabled(true);
            this.setBehaviorChecked(response.result.behaviorCollection);
            this.setLocationChecked(response.result.locationCollection);
        }
    }

    /**
     * A failed settings load closes the screen.
     */
    private void onUserSettingError(Throwable t) {
        finish();
    }

    /**
     * Unlike the other status checks, a status error here shows a toast and closes the screen
     * rather than only dropping the reply.
     */
    private Boolean checkPhoneCallStatus(UserInfoApi.GetPhoneCallStatusResponse result) {
        if (result.isStatusError()) {
            ToastUtil.show("网络错误");
            finish();
            return false;
        }

        return true;
    }

    /**
     * A failed call-status request also closes the screen.
     */
    private void onPhoneCallStatusError(Throwable t) {
        ToastUtil.show("网络错误");
        finish();
    }

    /**
     * Closes any progress dialog, then enables the call switch and shows call_enable without
     * sending a request.
     */
    private void onPhoneCallStatusLoaded(UserInfoApi.GetPhoneCallStatusResponse response) {
        dismissProgressDialog();
        if(response != null && response.data != null && callSwitch != null) {
            callSwitch.setEnabled(true);
            setCallSwitchChecked(response.data.call_enable);
        }
    }

    /**
     * Code-made flips only clear the flag; a user flip locks the switch, shows progress and sends
     * the wanted state.
     */
    private void onCallSwitchChanged(CompoundButton compoundButton, boolean b) {
        if(this.callSwitchSuppressed) {
            this.callSwitchSuppressed = false;
        } else {
            this.callSwitch.setEnabled(false);
            this.showProgressDialog();
            rxAPI.fetch(new UserInfoApi.SetPhoneCallStatusRequest(b)).doOnError((t) -> {
                onCallSwitchError(b, t);
            }).filter((result) -> {
                return checkCallSwitchResponse(b, result);
            }).observeOn(AndroidSchedulers.mainThread()).subscribe((l) -> {
                onCallSwitchResponse(l);
            }, (throwable) -> { });
        }
    }

    /**
     * The write succeeded, so only the dialog and the switch lock are cleared.
     */
    private void onCallSwitchResponse(UserInfoApi.SetPhoneCallStatusResponse status) {
        this.dismissProgressDialog();
        this.callSwitch.setEnabled(true);
    }

    /**
     * Turning on goes straight to setRecommendationStatus; turning off first asks for confirmation
     * in a dialog on the current activity.
     */
    private void onRecommendationToggled(final boolean status) {
        if (!status) {
            // Confirm goes on with the off request; cancel restores the switch and
            // recommendationChecked.
            YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentCompatActivity(), "温馨提示", "关闭后平台将不会根据您的偏好推荐，请谨慎操作关闭", "确认", v -> {this.onRecommendationConfirmed(status, v);}, "取消", v -> {this.onRecommendationCancelled(status, v);});
        } else {
            this.setRecommendationStatus(status);
        }
    }

    /**
     * Cancel: setting !bool (true for a cancelled switch-off) restores both the switch and
     * recommendationChecked.
     */
    private void onRecommendationCancelled(boolean bool, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        this.setRecommendationChecked(!bool);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Confirm: passes the wanted state on to setRecommendationStatus inside the click
     * instrumentation hooks.
     */
    private void onRecommendationConfirmed(boolean bool, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        this.setRecommendationStatus(bool);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies the recommendation choice: on the server when a phone number is bound, otherwise
     * only in the local manager.
     */
    private void setRecommendationStatus(boolean status) {
        if(this.recommendationSuppressed) {
            this.recommendationSuppressed = false;
        } else {
            this.recommendationRow.setEnabled(false);
            this.showProgressDialog();
            // The bound check is made again here, not taken from onResume, so the current binding
            // decides where the choice is stored.
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                rxAPI.fetch(new UserInfoApi.SetRecommandStatusRequest(status)).doOnError((t) -> {
                    onRecommendationRowError(status, t);
                }).filter((result) -> {
                    return checkRecommendationRowResponse(status, result);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                    onRecommendationRowUpdated(status, o);
                }, (throwable) -> { });
            } else {
                // Without a bound number there is no request: the choice shows at once, is saved
                // as the local switch and marked pending.
                this.dismissProgressDialog();
                this.setRecommendationChecked(status);
                this.recommendationRow.setEnabled(true);
                ToastUtil.show(status ? "成功开启接受" : "关闭成功");
                // Saves the choice locally; onResume reads this value back to show the toggle when
                // no number is bound.
                MainChannelManager.getInstance().setRecommendSwitch(status);
                MainChannelManager.getInstance().setRecommendPending(true);
            }
        }
    }

    /**
     * Success: shows the sent state, unlocks the row, reports on or off, and marks the
     * recommendation pending.
     */
    private void onRecommendationRowUpdated(boolean b, YmtResponse type) {
        this.dismissProgressDialog();
        this.setRecommendationChecked(b);
        this.recommendationRow.setEnabled(true);
        ToastUtil.show(b ? "成功开启接受" : "关闭成功");
        // Only the pending mark is set here; the local switch value is written only on the path
        // without a bound number.
        MainChannelManager.getInstance().setRecommendPending(true);
    }

    /**
     * On a status error the row is unlocked and the switch reverted to !bool, which also resets
     * recommendationChecked, so the next click flips from the right state.
     */
    private Boolean checkRecommendationRowResponse(final boolean bool, YmtResponse type) {
        if (type.isStatusError()) {
            ToastUtil.show("网络错误");
            recommendationRow.setEnabled(true);
            setRecommendationChecked(!bool);
            dismissProgressDialog();
            return false;
        }

        return true;
    }

    /**
     * Failure path for the recommendation write: toast, unlock, revert, close the dialog.
     */
    private void onRecommendationRowError(boolean b, Throwable t) {
        ToastUtil.show("网络错误");
        this.recommendationRow.setEnabled(true);
        this.setRecommendationChecked(!b);
        this.dismissProgressDialog();
    }

    /**
     * Mirrors the recommendation flow: turning off asks first, turning on applies at once.
     */
    private void onCoverToggled(final boolean status) {
        if (!status) {
            // Confirm sends the off state; cancel reverts the switch, its hint and coverChecked.
            YMTDialogUtil.showDialog_206(BaseYMTApp.getInstance().getCurrentCompatActivity(), "温馨提示", "关闭后将不再智能选取封面，商品点击可能会降低", "关闭", v -> { this.onCoverConfirmed(status, v);}, "取消", v -> {this.onCoverCancelled(status, v);});
        } else {
            this.setCoverStatus(status);
        }
    }

    /**
     * Reverting to !bool restores coverChecked, so the next row click flips from the right state.
     */
    private void onCoverCancelled(boolean bool, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        this.setCoverChecked(!bool);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Confirm: passes the wanted state on to setCoverStatus inside the click instrumentation
     * hooks.
     */
    private void onCoverConfirmed(boolean bool, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        this.setCoverStatus(bool);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Code-made changes only clear the flag. Otherwise the row is locked, and a request is sent
     * only when a phone number is bound.
     */
    private void setCoverStatus(boolean status) {
        if(this.coverSuppressed) {
            this.coverSuppressed = false;
        } else {
            this.coverRow.setEnabled(false);
            // When no number is bound, no request or dialog follows the lock above, so nothing
            // here re-enables the row.
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                this.showProgressDialog();
                rxAPI.fetch(new UserInfoApi.SetCoverImageStatusRequest(status ? 1 : 0)).doOnError((t) -> {
                    onCoverRowError(status, t);
                }).filter((result) -> {
                    return checkCoverRowResponse(status, result);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                    onCoverRowUpdated(status, o);
                }, (throwable) -> { });
            }
        }
    }

    /**
     * Success: shows the wanted state with its hint, unlocks the row and reports on or off.
     */
    private void onCoverRowUpdated(boolean status, UserInfoApi.GetCoverImageStatusResponse type) {
        this.dismissProgressDialog();
        this.setCoverChecked(status);
        this.coverRow.setEnabled(true);
        ToastUtil.show(status ? "开启成功" : "关闭成功");
    }

    /**
     * Status error: toast, unlock the row, quiet rollback to !bool, close the dialog, drop the
     * reply.
     */
    private Boolean checkCoverRowResponse(final boolean bool, UserInfoApi.GetCoverImageStatusResponse type) {
        if (type.isStatusError()) {
            ToastUtil.show("网络错误");
            coverRow.setEnabled(true);
            setCoverChecked(!bool);
            dismissProgressDialog();
            return false;
        }

        return true;
    }

    /**
     * Failure path for the cover write from the row, same steps as the status-error check.
     */
    private void onCoverRowError(boolean b, Throwable t) {
        ToastUtil.show("网络错误");
        this.coverRow.setEnabled(true);
        this.setCoverChecked(!b);
        this.dismissProgressDialog();
    }

    /**
     * Only cover_image == 1 counts as on; the row is enabled whenever the reply has a result.
     */
    private void onCoverStatusLoaded(UserInfoApi.GetCoverImageStatusResponse response) {
        if(response != null && response.result != null) {
            this.setCoverChecked(response.result.cover_image == 1 && this.coverRow != null);
            this.coverRow.setEnabled(true);
        }
    }

    /**
     * Lets only replies without a status error reach onCoverStatusLoaded.
     */
    private static Boolean checkCoverStatus(UserInfoApi.GetCoverImageStatusResponse result) {
        return !result.isStatusError();
    }

    /**
     * Unlike the other loads, a failed cover-status request does not close the screen; it only
     * hides the cover row.
     */
    private void onCoverStatusError(Throwable t) {
        this.coverRow.setVisibility(View.GONE);
    }

    /**
     * Lifecycle override that only wraps super.onStart in instrumentation hooks.
     */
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

    /**
     * Reports the stop to instrumentation before the normal stop.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Logs the key code to instrumentation, then leaves key handling to the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }
}
