/*
 * Fills the AI chat page's title bar from a user-info request and connects its close button to a
 * listener. initData sends the request through API.fetchInView. On reply it shows the peer name or
 * falls back to the given title and stores the result in userInfo. It then reads the local
 * conversation for the same customer id off the main thread, and syncConversation compares that
 * conversation with userInfo. Subscriptions collect in one CompositeSubscription that
 * onDetachedFromWindow ends, and the close button only responds once initData has set its
 * listener.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Objects;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * AI会话页面-标题栏view
 */
public class NativeChatAITitleBar extends LinearLayout {
    //关闭页面
    private ImageView closeButton;
    private TextView titleText;

    /**
     * Receives finishPage from the close button; until setOnNativeChatTitleBarListener sets it,
     * taps on close do nothing.
     */
    @Nullable
    private OnNativeChatTitleBarListener titleBarListener;
    /**
     * Created lazily by addSubscription and set back to null by unsubscribeAll, so an add after
     * detach gets a fresh composite instead of an already unsubscribed one, which would cancel the
     * new work at once.
     */
    @Nullable
    private CompositeSubscription subscriptions;
    /**
     * Null until a request returns a non-null result; syncConversation does nothing while it is
     * null.
     */
    @Nullable
    private UserInfoEntity userInfo;

    public NativeChatAITitleBar(Context context) {
        this(context, null);
    }

    public NativeChatAITitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeChatAITitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.native_chat_a_i_title_bar, this);
        closeButton = view.findViewById(R.id.native_chat_close_ai_page);
        titleText = view.findViewById(R.id.native_chat_ai_title_text);
    }

    private void addSubscription(@NonNull Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * The null and state checks make a second call, or a call before any add, do nothing.
     */
    private void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
    }

    @Nullable
    public UserInfoEntity getUserInfo() {
        return this.userInfo;
    }

    /**
     * 初始化数据
     */
    public void initData(String title, long customerId) {
        // Calling initData again sends another request and replaces the close listener; each reply
        // overwrites the title and userInfo.
        API.fetchInView(new NativeChatUserApi.GetDialogUserInfoRequest(customerId), new APICallback<NativeChatUserApi.GetDialogUserInfoResponse>() {

            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.GetDialogUserInfoResponse response) {
                // A null response, an error status or a missing result keeps the passed title, and
                // only when it is non-empty, so an empty title leaves the text already shown.
                if (response == null || response.isStatusError() || response.result == null) {
                    if (titleText != null && !TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                } else {
                    // This must be stored before the query below starts, because syncConversation
                    // compares against userInfo and returns early while it is null.
                    userInfo = response.result;
                    if (titleText != null) {
                        // The peer name wins over the passed title: with peer name A and title B
                        // the bar shows A, and with an empty peer name it shows B even if B is
                        // empty.
                        if (!TextUtils.isEmpty(userInfo.getPeer_name())) {
                            titleText.setText(userInfo.getPeer_name());
                        } else {
                            titleText.setText(title);
                        }
                    }
                    //data sync
                    addSubscription(Observable
                            .fromCallable(() -> queryConversation(customerId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(NativeChatAITitleBar.this::syncConversation, Throwable::printStackTrace));
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                //设置标题
                if (titleText != null && !TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        }, this);

        //关闭页面
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View validView) {
                // Quick repeated taps are dropped before logging or the callback, keyed on this
                // listener's hashCode.
                if (XClickUtil.isFastDoubleClick(hashCode(), validView)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(validView);
                LocalLog.log(validView, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/NativeChatAITitleBar$2");
                if (titleBarListener != null) {
                    titleBarListener.finishPage();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Runs on the io thread; syncConversation accepts a null result and then does nothing.
     */
    private static YmtConversation queryConversation(long customerId) throws Exception {
        return YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(customerId);
    }


    /**
     * 同步会话的头像和昵称，有变化时发送事件通知
     */
    private void syncConversation(YmtConversation conversation) {
        // Objects.equals treats two nulls as equal. Only the conversation object passed in is
        // changed here, with no DAO write. The event is posted once, even when both the portrait
        // and the name differ.
        if (userInfo == null) return;
        if (conversation != null) {
            boolean hasChange = false;
            if (!Objects.equals(userInfo.getPortrait(), conversation.getPeer_icon_url())) {
                conversation.setPeer_icon_url(userInfo.getPortrait());
                hasChange = true;
            }
            if (!Objects.equals(userInfo.getPeer_name(), conversation.getPeer_name())) {
                conversation.setPeer_name(userInfo.getPeer_name());
                hasChange = true;
            }
            if (hasChange) {
                RxEvents.getInstance().post("user_info_update", conversation);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unsubscribing, a conversation query that finishes late no longer reaches
        // syncConversation on this detached view.
        unsubscribeAll();
    }

    public void setOnNativeChatTitleBarListener(@Nullable OnNativeChatTitleBarListener listener) {
        this.titleBarListener = listener;
    }


    public interface OnNativeChatTitleBarListener {
        //关闭页面
        void finishPage();
    }
}
