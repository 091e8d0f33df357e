/*
 * Shows the settings page of one official-account chat and lets the user toggle pinning it to the
 * top and refusing its messages. onCreate binds the views, then reads the dialog and peer ids from
 * the Intent and hands them to the presenter through setFollow; showAccountDetail fills the name,
 * summary, avatar and both switches. A tap never flips a switch directly: onTouch asks the
 * presenter for the opposite of the mirrored stickTop or muted field. Only the result callbacks
 * then update that mirror and the Switch, post a more_chat_settings event on RxEvents and log a
 * stats event.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.OfficialAccountSettingsContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.OfficialAccountSettingsPresenter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.ChatUserUtils;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * Routed under official_settings; the generic arguments tie it to the contract's view and
 * presenter, and it acts as the touch listener for both switches.
 */
@Router(path = "official_settings")
@NBSInstrumented
public class OfficialAccountSettingActivity extends BaseActivity<OfficialAccountSettingsContract.View, OfficialAccountSettingsContract.Presenter> implements OfficialAccountSettingsContract.View, View.OnTouchListener{

    /**
     * Read from the dialog_id extra and may be null if that extra is absent; it is passed as given
     * to every presenter call and settings event.
     */
    private String dialogId;
    /**
     * Mirror of the stick-top switch; onTouch requests its negation, so it must change only
     * through updateStickTopSwitch when a result arrives.
     */
    private boolean stickTop;
    /**
     * Mirror of the refuse-message switch, kept in step by updateMuteSwitch in the same way.
     */
    private boolean muted;
    /**
     * Parsed from the peer_cid extra; stays 0 when that extra is null or empty.
     */
    private long peerId;
    private Switch stickTopSwitch;
    private Switch muteSwitch;
    private FirstNameImageView avatarView;
    private TextView nameView;
    private TextView summaryView;
    private final String TAG = OfficialAccountSettingActivity.class.getSimpleName();

    // chageId 0: stick-top change, otherwise: refuse-message change
    private void postChatSettings(boolean stickTop, long setTop, int chageId) {
        ChatMoreConfigEntity chatConfig = new ChatMoreConfigEntity();
        chatConfig.dialogId = dialogId;
        chatConfig.peerId = peerId;
        chatConfig.chageId = chageId;
        // Only the fields of the changed setting are filled. For example, refreshSettings calls
        // (false, 0, 1), so refuseMsg becomes false while stickTop and setTop are not set here.
        if (chageId == 0) {
            chatConfig.stickTop = stickTop;
            chatConfig.setTop = setTop;
        }else{
            chatConfig.refuseMsg = stickTop;
        }
        // Posted for subscribers of this key only after a presenter result, never on the tap
        // itself.
        RxEvents.getInstance().post("more_chat_settings", chatConfig);
    }

    /**
     * Logs a stats event for the requested state, then passes it with the dialog id to the
     * presenter's setNoDisturb; the switch is not touched here, since showStateWithCount applies
     * the result.
     */
    private void setStickTopRemote(boolean isTop, final String dialogId) {
        StatServiceUtil.trackEventWithValidation("more_contacts_chat_settings","function", isTop ? "官方号置顶聊天" : "取消官方号置顶");
        mPresenter.setNoDisturb(dialogId,isTop);
    }

    /**
     * Stores the new state before touching the view, so the mirror stays right even if the switch
     * is null.
     */
    private void updateStickTopSwitch(boolean isTop) {
        stickTop = isTop;
        if (stickTopSwitch != null) {
            stickTopSwitch.setChecked(stickTop);
        }
    }

    /**
     * The progress dialog appears before either request. Turning refusal on goes through
     * setDisturbOn, turning it off through setDisturb.
     */
    private void setMuteRemote(long peerId, boolean refuseOffer) {
        showProgressDialog();
        if(refuseOffer) {
            mPresenter.setDisturbOn(peerId,dialogId);
        }else{
            mPresenter.setDisturb(peerId,dialogId);
        }
    }

    /**
     * Counterpart of updateStickTopSwitch for the refuse-message switch.
     */
    private void updateMuteSwitch(boolean refuseOffer) {

        muted = refuseOffer;
        if (muteSwitch != null) {
            muteSwitch.setChecked(muted);
        }
    }

    /**
     * Sends one stats event; isOpen selects one of two fixed source labels, and peerId goes out as
     * its decimal string, e.g. 12345 becomes "12345".
     */
    private void trackSettingChange(String function, boolean isOpen) {
        StatServiceUtil.trackEventWithParams("more_contacts_chat_settings", "function", function , "source",isOpen ? "开":"关", "related_id", String.valueOf(peerId));
    }

    /**
     * Reads both ids before calling setFollow so the presenter receives them; Long.parseLong
     * throws NumberFormatException if peer_cid holds anything but a valid long.
     */
    private void initData() {
        Intent intent = getIntent();
        dialogId = intent.getStringExtra("dialog_id");
        String peerID = intent.getStringExtra("peer_cid");
        if (!TextUtils.isEmpty(peerID)){
            peerId = Long.parseLong(peerID);
        }
        mPresenter.setFollow(peerId,dialogId);
    }

    /**
     * Both switches send their touches to onTouch, so a tap cannot toggle them on its own.
     */
    private void initView() {
        TitleBar titlebar = findViewById(R.id.ymtTitleBar);
        titlebar.setTitleText(getResources().getString(R.string.cu_off_acccount_settings));

        avatarView = findViewById(R.id.avatar_view);
        nameView = findViewById(R.id.name_view);
        summaryView = findViewById(R.id.summary_view);

        muteSwitch = (Switch) findViewById(R.id.se_sticky_refuse_offer);
        muteSwitch.setOnTouchListener(this);
        stickTopSwitch = (Switch) findViewById(R.id.se_sticky_on_top);
        stickTopSwitch.setOnTouchListener(this);
    }

    /**
     * Attaches this activity as the presenter's view before returning it, so presenter callbacks
     * have a view to reach.
     */
    @NonNull
    @Override
    protected OfficialAccountSettingsContract.Presenter createPresenter() {
        OfficialAccountSettingsPresenter presenter = new OfficialAccountSettingsPresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * Result of turning refusal off: posts refuseMsg false under chageId 1, clears the mute mirror
     * and switch, then logs the change.
     */
    @Override
    public void refreshSettings() {

        postChatSettings(false, 0, 1);
        updateMuteSwitch(false);
        trackSettingChange("设置官方免打扰", false);
    }
    /**
     * Result of turning refusal on: the same steps as refreshSettings, with true.
     */
    @Override
    public void showLoading4() {

        postChatSettings(true, 0, 1);
        updateMuteSwitch(true);
        trackSettingChange("设置免打扰", true);
    }
    /**
     * Result of a stick-top change; currentCount is forwarded as setTop, so status true with a
     * count of 3 posts stickTop true and setTop 3 under chageId 0.
     */
    @Override
    public void showStateWithCount(boolean stickStatus, int currentCount) {

        postChatSettings(stickStatus, currentCount, 0);
        updateStickTopSwitch(stickStatus);
        trackSettingChange("聊天置顶", stickStatus);
    }

    /**
     * The NBS begin and end calls bracket the whole create step; initView must come before
     * initData so the switches and text views exist before the presenter is first called.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(OfficialAccountSettingActivity.this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.top_bar_bg), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ymtc_activity_official_account_setting;
    }

    /**
     * Reports the event to the gesture instrumentation, then dispatches it normally and returns
     * the framework's result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OfficialAccountSettingActivity.this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OfficialAccountSettingActivity.this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(OfficialAccountSettingActivity.this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(OfficialAccountSettingActivity.this);
        super.onStop();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "触屏事件： " + v);
        // Returning true keeps the touch from the Switch itself, so it changes only when the
        // result arrives. The request is sent once, on the up event.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // For example, when muted is false a tap asks to turn refusal on; a touch from any other
        // view is consumed with no request.
        if (v.getId() == R.id.se_sticky_refuse_offer) {
            setMuteRemote(peerId, !muted);
        } else if (v.getId() == R.id.se_sticky_on_top) {
            setStickTopRemote(!stickTop, dialogId);
        }
        return true;
    }

    /**
     * A status of 1 checks a switch and any other value clears it. An empty name or summary leaves
     * the current text, and an empty portrait falls back to the built-in icon.
     */
    @Override
    public void showAccountDetail(CommonApi.GetOfficialAccountSettingDetailResponse.OfficialAccountDetail res) {
        if(!TextUtils.isEmpty(res.official_account_name)){
            nameView.setText(res.official_account_name);
        }
        updateStickTopSwitch(res.sticky_on_top_status == 1);
        updateMuteSwitch(res.mute_status == 1);
        if(!TextUtils.isEmpty(res.summary)){
            ChatUserUtils.setLimitedText(summaryView,res.summary);
        }
        if(!TextUtils.isEmpty(res.portrait)){
            ImageLoadManager.loadAvatar(BaseYMTApp.getAppContext(), res.portrait, avatarView);
        }else {
            avatarView.setImageResource(R.drawable.ymt_chat_icon_public_number);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }
}
