package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;

import org.apache.http.Header;

/**
 * Title bar of the chat detail page: back, the peer's name with online and typing state, a call
 * button, a subscribe toggle and the settings entry.
 */
public class NativeChatTitleBar extends LinearLayout implements View.OnClickListener {
    private final TextView titleText;
    private final TextView stateText;
    private final ImageView callButton;
    private final TextView subscribeText;
    @Nullable
    private OnNativeChatTitleBarListener titleBarListener;
    @Nullable
    private SubScribeListener subScribeListener;
    @Nullable
    private UserInfoEntity userInfo;
    private long peerUid;
    private boolean online;
    private boolean subscribed;
    @Nullable
    private String title;

    public NativeChatTitleBar(Context context) {
        this(context, null);
    }

    public NativeChatTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeChatTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.native_chat_title_bar, this);
        titleText = view.findViewById(R.id.native_chat_title_text);
        stateText = view.findViewById(R.id.native_chat_title_state);
        callButton = view.findViewById(R.id.native_chat_title_call);
        subscribeText = view.findViewById(R.id.native_chat_title_subscribe);
        view.findViewById(R.id.native_chat_title_back).setOnClickListener(this);
        view.findViewById(R.id.native_chat_title_more).setOnClickListener(this);
        callButton.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
    }

    /**
     * 初始化数据：title 为请求失败或昵称为空时显示的标题
     */
    public void initData(String title, long peerUid, String dialogId) {
        this.title = title;
        this.peerUid = peerUid;
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        refreshTitleBar(peerUid, title);
    }

    /**
     * Loads the peer's info again and shows the name, or the given title when there is none.
     */
    public void refreshTitleBar(long peerUid, String title) {
        this.peerUid = peerUid;
        API.fetchInView(new NativeChatUserApi.GetDialogUserInfoRequest(peerUid), new APICallback<NativeChatUserApi.GetDialogUserInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetDialogUserInfoResponse response) {
                if (response == null || response.isStatusError() || response.result == null) {
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                    return;
                }
                userInfo = response.result;
                titleText.setText(!TextUtils.isEmpty(userInfo.getRemark()) ? userInfo.getRemark()
                        : !TextUtils.isEmpty(userInfo.getPeer_name()) ? userInfo.getPeer_name() : title);
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        }, this);
    }

    /**
     * Null until a user-info request succeeded.
     */
    @Nullable
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setOnlineState(boolean online) {
        this.online = online;
        stateText.setText(online ? "在线" : "");
        stateText.setVisibility(online ? VISIBLE : GONE);
    }

    /**
     * While the peer types the state reads so; afterwards the online state shows again.
     */
    public void setInputState(boolean typing) {
        if (typing) {
            stateText.setText("对方正在输入...");
            stateText.setVisibility(VISIBLE);
        } else {
            setOnlineState(online);
        }
    }

    public void setCallVisibility(boolean visible) {
        callButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnNativeChatTitleBarListener(@Nullable OnNativeChatTitleBarListener listener) {
        this.titleBarListener = listener;
    }

    public void setSubScribeListener(@Nullable SubScribeListener listener) {
        this.subScribeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.native_chat_title_back) {
            if (titleBarListener != null) {
                titleBarListener.finishPage();
            }
        } else if (id == R.id.native_chat_title_more) {
            if (titleBarListener != null) {
                titleBarListener.onSettingsRequested(userInfo);
            }
        } else if (id == R.id.native_chat_title_call) {
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/phone_negotiation_free_call?peer_uid=" + peerUid);
        } else if (id == R.id.native_chat_title_subscribe) {
            toggleSubscribe();
        }
    }

    /**
     * Sends subscribe or unsubscribe for the peer; on success the text flips and the listener gets
     * the new status (1 subscribed, 0 not).
     */
    private void toggleSubscribe() {
        final boolean target = !subscribed;
        APICallback<YmtResponse> callback = new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, YmtResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                subscribed = target;
                subscribeText.setText(subscribed ? "已关注" : "关注");
                if (subScribeListener != null) {
                    subScribeListener.onSubscribeStatusChanged(subscribed ? 1 : 0);
                }
            }
        };
        if (target) {
            API.fetchInView(new NativeChatUserApi.doSubscribe("gzuser", peerUid), callback, this);
        } else {
            API.fetchInView(new NativeChatUserApi.doUnSubscribe("gzuser", peerUid), callback, this);
        }
    }

    public interface OnNativeChatTitleBarListener {
        //关闭页面
        void finishPage();

        //更多设置
        void onSettingsRequested(@Nullable UserInfoEntity userInfoEntity);
    }

    public interface SubScribeListener {
        /**
         * @param status 1 已关注，0 未关注
         */
        void onSubscribeStatusChanged(int status);
    }
}
