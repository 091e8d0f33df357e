package com.cyrotec.app.sdk.chat.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.mvp.BaseActivity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.MoreContactsChatSettingsContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.MoreContactsChatSettingsPresenter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

@PageName("聊天|更多聊天设置")
@NBSInstrumented
@PageInfo(business = "jishi", owner = "jdoe", pageName = "聊天-更多聊天设置", pageSubtitle = "")
@Router(path = "more_contacts_chat_settings")
@PageID("more_contacts_chat_settings")
@SuppressLint("ClickableViewAccessibility")
public class MoreContactsChatSettingsActivity extends BaseActivity<MoreContactsChatSettingsContract.View, MoreContactsChatSettingsContract.Presenter> implements View.OnClickListener, MoreContactsChatSettingsContract.View
        , View.OnTouchListener {
    private FirstNameImageView fivAvatar;
    private TextView tvName;
    private TextView tvAddress;
    private Switch scbPinned;
    private Switch scbTop;  //置顶
    private Switch scbCall;
    private Switch scbMessage;
    private TextView tvPlusFollow;
    private View viewBack;
    private final String logTag =
            MoreContactsChatSettingsActivity.class.getSimpleName();
    private static final int ALIAS_REQUEST_CODE = 10;
    private boolean turnTop, scbPinnedStatus,
            scbCallStatus, scbMessageStatus;
    private String mNickname;
    private String mRemark;
    private ImageView iv_shoot_shop;
    private String mAddress;//区域
    @Nullable
    private UnBinder eventBinder;//事件
    private long mPeerId;
    private String mDialogId;
    private String mAvatar = "";
    private String mShootIcon;
    private boolean isFollowed = false;

    private void toggleFollow() {
        if (isFollowed) {
            mPresenter.unfollow(mPeerId);
        } else {
            mPresenter.follow(mPeerId, mNickname);
        }
    }

    private void loadContactStatus(long peerId) {
        mPresenter.getContactStatus(peerId);
    }

    private void loadBlockStatus(Long peerId) {
        mPresenter.getBlockStatus(peerId);
    }

    private void loadDialogSettings(long peerId) {
        mPresenter.getDialogSettings(peerId, mDialogId);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("nickname")) {
            mNickname = intent.getStringExtra("nickname");
        }
        if (intent.hasExtra("avatar")) {
            mAvatar = intent.getStringExtra("avatar");
        }
        if (intent.hasExtra("address")) {
            mAddress = intent.getStringExtra("address");
        }
        if (intent.hasExtra("remark")) {
            mRemark = intent.getStringExtra("remark");
        }
        if (intent.hasExtra("peer_uid")) {
            mPeerId = intent.getLongExtra("peer_uid", 0);
        }
        if (intent.hasExtra("dialog_id")) {
            mDialogId = intent.getStringExtra("dialog_id");
        }
        if (intent.hasExtra("dialog_id")) {
            mDialogId = intent.getStringExtra("dialog_id");
        }

        if (intent.hasExtra("shootIcon")) {
            mShootIcon = intent.getStringExtra("shootIcon");
        }
    }

    private void applyAvatarFirstName() {
        if (fivAvatar != null) {
            if (!TextUtils.isEmpty(mRemark)) {
                fivAvatar.setFirstName(mRemark);
            } else if (!TextUtils.isEmpty(mNickname)) {
                fivAvatar.setFirstName(mNickname);
            } else {
                fivAvatar.setImageDrawable(new ColorDrawable(0xFFf6f6f6));
            }
        }
    }

    private void onAvatarLoadError(Throwable throwable) {
        if (fivAvatar != null) {
            if (!TextUtils.isEmpty(mRemark)) {
                fivAvatar.setFirstName(mRemark);
            } else if (!TextUtils.isEmpty(mNickname)) {
                fivAvatar.setFirstName(mNickname);
            } else {
                fivAvatar.setImageDrawable(new ColorDrawable(0xFFf6f6f6));
            }
        }
    }

    private void updateRemarkText() {
        if (tvName != null) {
            if (!TextUtils.isEmpty(mRemark)) {
                tvName.setText(mRemark);
            } else {
                tvName.setText(mNickname);
            }
        }
    }

    private void onFollowSuccess() {
        if (isFollowed) {
            ToastUtil.showLongTime("已关注");
        }

        updateFollowButton(isFollowed);

        dismissProgressDialog();
    }

    private void updateFollowState(boolean followed) {
        isFollowed = followed;
        updateFollowButton(isFollowed);
    }


    private void onUnfollowSuccess() {
        if (!isFollowed) {
            ToastUtil.show("取消关注成功");
        }

        updateFollowButton(isFollowed);

        dismissProgressDialog();
    }

    private void postChatConfig(boolean on, long topTime, int type) {
        ChatMoreConfigEntity event = new ChatMoreConfigEntity();
        event.dialogId = mDialogId;
        event.peerId = mPeerId;
        event.chageId = type;

        if (type == 0) {//置顶
            event.stickTop = on;
            event.setTop = topTime;
        } else {
            event.refuseMsg = on;
        }
        RxEvents.getInstance().post("more_chat_settings", event);
    }

    private void toggleStickTop(boolean on, String dialogId) {

        StatServiceUtil.trackEvent("more_contacts_chat_settings", "function", on ? "置顶聊天" : "取消置顶");

        mPresenter.setStickTop(dialogId, on);
    }

    private void setStickTopChecked(boolean on) {
        scbPinnedStatus = on;
        if (scbTop != null) {
            scbTop.setChecked(on);
        }
    }

    private void toggleDoNotDisturb(long peerId, boolean checked) {
        showProgressDialog();
        if (checked) {
            mPresenter.setNoDisturb(peerId, mDialogId);
        } else {
            mPresenter.cancelNoDisturb(peerId, mDialogId);
        }
    }


    private void setDndChecked(boolean on) {
        scbCallStatus = on;
        if (scbCall != null) {
            scbCall.setChecked(on);
        }
    }

    private void updateFollowButton(boolean following) {
        String textColor;
        String text;
        if (following) {
            textColor = "#B7B7B7";
            text = "取消关注";
        } else {
            textColor = "#00AC8B";
            text = "+关注";
        }

        if (tvPlusFollow != null) {
            tvPlusFollow.setSelected(!following);
            tvPlusFollow.setTextColor(Color.parseColor(textColor));
            tvPlusFollow.setText(text);
        }
    }

    private void toggleRefuseCall(long peerId, boolean checked) {
        mPresenter.setRefuseCall(peerId, checked);
    }

    private void setRefuseCallChecked(boolean on) {
        turnTop = on;
        if (scbMessage != null) {
            scbMessage.setChecked(on);
        }
    }

    private void toggleRefuseMessage(long peerId, boolean checked) {
        if (checked) {
            mPresenter.refuseMessage(peerId, mDialogId);
        } else {
            mPresenter.cancelRefuseMessage(peerId, mDialogId);
        }
    }

    private void setRefuseMessageChecked(boolean on) {
        scbMessageStatus = on;
        if (scbPinned != null) {
            scbPinned.setChecked(on);
        }
    }

    @Override
    public void showPinnedState(boolean following) {
        isFollowed = following;
        runOnUiThread(() -> onFollowSuccess());
    }

    @Override
    public void showMuteState(boolean following) {
        isFollowed = !following;
        runOnUiThread(() -> onUnfollowSuccess());
    }

    @Override
    public void showTopState(boolean topState) {
        LogUtil.logVerbose(logTag, "getFocusStatus(关注状态)   ：" + topState);
        runOnUiThread(() -> updateFollowState(topState));
    }

    @Override
    public void showNoDisturbState(boolean pause) {
        setRefuseCallChecked(pause);
    }

    @Override
    public void showMuteStateWithCount(boolean on, int topTime) {
        postChatConfig(on, topTime, 0);
        setStickTopChecked(on);
        trackSetting("聊天置顶", on);
    }

    public void loadPeerName(long peerId, String defaultName) {
        API.fetchInPage(
                new NativeChatUserApi.GetDialogUserInfoRequest(peerId),
                new APICallback<NativeChatUserApi.GetDialogUserInfoResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, NativeChatUserApi.GetDialogUserInfoResponse response) {
                        if (response != null && !response.isStatusError()) {
                            if (response.result != null) {
                                if (tvName != null) {
                                    tvName.setText(response.result.getPeer_name());
                                }

                            }
                        } else if (tvName != null && !TextUtils.isEmpty(defaultName)) {
                            tvName.setText(defaultName);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String message, Header[] headers) {
                        super.failedResponse(statusCode, message, headers);
                        if (tvName != null && !TextUtils.isEmpty(defaultName)) {
                            tvName.setText(defaultName);
                        }
                    }
                },
                this
        );
    }


    /**
     * 定义一个点击监听
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/sdk/chat/user/activity/MoreContactsChatSettingsActivity");

        if (v.getId() == R.id.rl_report) {
//            舉報
            StatServiceUtil.trackPageClick("more_contacts_chat_settings", "native_chat_more_type", "native_chat_report", "", "");
            if (YmtChatManager.isSelfUser(mPeerId)) {
                ToastUtil.show("不能举报自己~");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            StatServiceUtil.trackEvent("more_contacts_chat_settings", "function", "native_chat_user_complaint_page");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=user_complaint_page&peer_uid=" + mPeerId + "&bus_id=" + mDialogId + "&appSourceCode=" + "chat");
        } else if (v.getId() == R.id.rl_bind) {
//            备注与分组
            StatServiceUtil.trackPageClick("more_contacts_chat_settings", "", "", "", "");
            String nickname = this.mNickname;
            if (!TextUtils.isEmpty(mRemark)) {
                nickname = mRemark;

            }

            PluginWorkHelper.goRemarkAndGroupPageForResult(this, mPeerId, nickname, false, ALIAS_REQUEST_CODE);
        } else if (v.getId() == R.id.rl_block) {
            // no action for this view
        } else if (v.getId() == R.id.viewBack) {
//            头像点击

            if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                StatServiceUtil.trackEvent("more_contacts_chat_settings", "function", "设置头像点击");
                PluginWorkHelper.goAvatarJump("window", mPeerId);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NonNull
    @Override
    protected MoreContactsChatSettingsContract.Presenter createPresenter() {
        MoreContactsChatSettingsPresenter moreContactsChatSettingsPresenter = new MoreContactsChatSettingsPresenter();
        moreContactsChatSettingsPresenter.attachView(this);
        return moreContactsChatSettingsPresenter;
    }

    /**
     * 接收改变别名事件
     */
    @Receive(tag = "edit_user_alias_change", thread = 1)
    public void onAliasChanged(ChatEventAlias event) {
        if (event != null && !TextUtils.isEmpty(event.alias)) {
            final String alias = event.alias;
            if (tvName != null) {
                tvName.setText(alias);
            }
        } else {
            loadPeerName(mPeerId, mNickname);
        }

    }

    @Override
    public void showRefuseCallCancelled() {
        setRefuseCallChecked(false);
        trackSetting("拒接电话", false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_chat_more_contacts_settings;
    }

    /**
     * 初始化信息
     */
    @Override
    protected void initViews() {
        super.initViews();
        TitleBar titlebar = findViewById(R.id.titlebar);
        titlebar.setTitleText(getString(R.string.native_chat_contact_more_settings));
        fivAvatar = findViewById(R.id.fiv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        findViewById(R.id.rl_report).setOnClickListener(this);
        scbTop = findViewById(R.id.scb_top);
        scbTop.setOnTouchListener(this);
        scbPinned = findViewById(R.id.scb_pinned);
        scbPinned.setOnTouchListener(this);
        scbCall = findViewById(R.id.scb_call);
        scbCall.setOnTouchListener(this);
        scbMessage = findViewById(R.id.scb_message);
        scbMessage.setOnTouchListener(this);
        //设置备注和分组
        findViewById(R.id.rl_bind).setOnClickListener(this);

        viewBack = findViewById(R.id.viewBack);
        viewBack.setOnClickListener(this);
        iv_shoot_shop = findViewById(R.id.iv_shoot_shot);

        iv_shoot_shop.setVisibility(View.GONE);
        readIntentExtras();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtil.logVerbose(logTag, "mNickname: " + mNickname + "\n" + "mAvatar: " + mAvatar + "\n" + "mAddress：" + " " + mAddress + "\n" + "mRemark :" + mRemark + "\n" + "mPeerId: " + mPeerId + "\n" + "mDialogId: " + mDialogId);
        ImageLoadManager.loadAvatar(this, mAvatar, fivAvatar)
                .onStart(() -> applyAvatarFirstName())
                .onError(throwable -> onAvatarLoadError(throwable));

        if (tvName != null) {
            tvName.setText(mNickname);
        }

        if (tvAddress != null) {
            if (!TextUtils.isEmpty(mAddress)) {
                tvAddress.setText(mAddress);
            }
        }

        if (iv_shoot_shop != null) {
            if (mShootIcon != null && !TextUtils.isEmpty(mShootIcon)) {
                iv_shoot_shop.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this, mShootIcon, iv_shoot_shop);
            } else {
                iv_shoot_shop.setVisibility(View.GONE);
            }
        }

        loadDialogSettings(mPeerId);
        loadContactStatus(mPeerId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showLoading3() {
        setRefuseCallChecked(true);
        trackSetting("拒接电话", true);
    }


    @Override
    public void showCounts(int noDisturbCount, int messageCount, int linkCount) {
        scbCallStatus = noDisturbCount == 1;
        scbPinnedStatus = linkCount == 1;
        scbMessageStatus = messageCount == 1;

        setDndChecked(scbCallStatus);
        setRefuseMessageChecked(scbMessageStatus);
        setStickTopChecked(scbPinnedStatus);
    }

    @Override
    public void showLoadingDialog() {
        setRefuseMessageChecked(false);
        trackSetting("拒收消息", false);
    }

    @Override
    public void showClearHistoryDialog() {
        setRefuseMessageChecked(true);
        trackSetting("拒收消息", true);
    }

    @Override
    public void onDeleteSuccess() {
        postChatConfig(true, 0L, 1);
        setDndChecked(true);
        trackSetting("设置免打扰", true);

    }

    @Override
    public void refreshSettings() {
        postChatConfig(false, 0L, 1);
        setDndChecked(false);
        trackSetting("设置免打扰", false);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALIAS_REQUEST_CODE && resultCode == RESULT_OK) {
            String remark = data.getStringExtra("alias");
            String description = data.getStringExtra("discription");
            mRemark = remark;
            runOnUiThread(() -> updateRemarkText());

            mPresenter.updateConversionByCustomerId(mAvatar, remark, description, mPeerId + "");
        }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        eventBinder = RxEvents.getInstance().binding(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        Log.d(logTag, "触屏事件：" + " " + v);
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (v.getId() == R.id.scb_call) {
            toggleDoNotDisturb(mPeerId, !scbCallStatus);
        } else if (v.getId() == R.id.scb_top) {
            toggleStickTop(!scbPinnedStatus, mDialogId);
        } else if (v.getId() == R.id.scb_message) {
            //        拒接电话
            toggleRefuseCall(mPeerId, !turnTop);
        } else if (v.getId() == R.id.scb_pinned) {
            toggleRefuseMessage(mPeerId, !scbMessageStatus);
        }
        return true;
    }

    private void trackSetting(String function, boolean on) {
        StatServiceUtil.trackEventWithParams("more_contacts_chat_settings", "function", function, "source", on ? "开" : "关", "related_id", "" + mPeerId);
    }

}
