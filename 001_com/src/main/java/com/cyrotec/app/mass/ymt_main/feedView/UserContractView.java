/*
 * Provides the bottom contact bar for a feed item, with call and chat buttons plus a follow
 * action. setData attaches click listeners that capture the given entity. A call goes through
 * callCustomer, which places it only when the entity allows calling. A chat goes through
 * startChat, which first requires SMS verification and refuses the user's own account.
 * followCustomer registers the customer through PluginWorkHelper.addInPhoneBook and holds the
 * returned Subscription until its callback fires; on success it marks the entity as followed and
 * rebinds it via setData.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Subscription;

/**
 * 联系方式底部view：拨打电话、聊天
 */
public class UserContractView extends LinearLayout {
    private View followButton;
    private View callButton;
    private View chatButton;
    @Nullable
    Subscription followSubscription;
    private TextView titleView;

    public UserContractView(Context context) {
        super(context);
        initView();
    }

    public UserContractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void callCustomer(UserBusinessCircleEntity businessCircleEntity) {
        try {
            // A can_call value of 1 allows the call, and any other value shows the busy hint
            // dialog instead. customer_id is passed both as a string and parsed as a long, so a
            // non-numeric id throws inside the try.
            if (businessCircleEntity.can_call == 1) {
                CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "dynamic_ad_call", businessCircleEntity.customer_id, Long.parseLong(businessCircleEntity.customer_id), businessCircleEntity.getStag(), null);
            } else {
                showHint(this.getContext().getString(R.string.pub_service_error_hint));
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView");
            e.printStackTrace();
            DialogHelper.dismissProgressDialog();
        }
    }

    void startChat(long customerId, String customerName, String stag) {
        // The chat proceeds only when goes2SmsVerification returns false; otherwise this call
        // opens no chat.
        if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.getContext())) {
            // Chatting with the signed-in customer's own id is refused with a toast.
            if (UserInfoManager.getInstance().getCustomerId() == customerId) {
                ToastUtil.show("不能和自己进行聊天~");
                return;
            }
            PluginWorkHelper.goIM(customerId, customerName, "dynamic_ad_chat", stag);
        }
    }

    private void followCustomer(UserBusinessCircleEntity businessCircle) {
        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
        // Without a bound phone number, the user is sent to SMS verification and nothing is
        // followed.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.getContext(), false);
            return;
        }

        // A customer_id that is not a valid long throws NumberFormatException here, before any
        // dialog is shown.
        if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(businessCircle.customer_id)) {
            ToastUtil.show("不能关注自己！");
            return;
        }
        ((YmtPluginActivity) this.getContext()).showProgressDialog();
        // The progress dialog shown above is reached through a cast, so the view's context must be
        // a YmtPluginActivity. The callback's dialog and view updates are posted with
        // runOnUiThread so they run on the UI thread.
        SimpleEventCallback simpleEventCallback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                // The pending request is released once a result arrives, so the view does not hold
                // a finished subscription.
                if (followSubscription != null && !followSubscription.isUnsubscribed()) {
                    try {
                        followSubscription.unsubscribe();
                        followSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$3");
                    }
                }
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        ((YmtPluginActivity) getContext()).dismissProgressDialog();
                        // On success, the entity's collect flag is set to 1 and setData is called
                        // again, re-creating the call and chat listeners for the updated entity.
                        if (isSucceed) {
                            ToastUtil.show("已加关注");
                            businessCircle.collect = 1;
                            setData(businessCircle);
                        } else {
                            ToastUtil.show("关注失败");
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        };


        // The returned Subscription is stored so the callback can unsubscribe it.
        followSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(businessCircle.customer_id), businessCircle.dynamic_id, simpleEventCallback, "", businessCircle.getStag());
    }

    private void initView() {
        // callButton and chatButton must exist in this layout, because setData calls
        // setOnClickListener on them without null checks.
        View.inflate(getContext(), R.layout.lay_user_business_circle_bottom_view, this);
        followButton = findViewById(R.id.tv_follow);
        callButton = findViewById(R.id.btn_call);
        chatButton = findViewById(R.id.tv_chat);
        titleView = (TextView) findViewById(R.id.txt_user_contract_desc);
    }

    private void showHint(String content) {
        DialogHelper.showHintDialog(BaseYMTApp.getInstance().getCurrentActivity(), this.getContext().getString(R.string.pub_service_busy), content);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A RuntimeException from drawing the children is logged and traced instead of
            // propagated. The rest of this view's drawing for that frame is skipped.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/UserContractView");
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the call and chat listeners with ones bound to this entity. A customer_id
     * that does not parse as a long opens no chat.
     */
    public void setData(final UserBusinessCircleEntity businessCircle) {
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is ignored before the enter hook runs.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$1");
                callCustomer(businessCircle);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$2");
                try {
                    startChat(Long.valueOf(businessCircle.customer_id), businessCircle.nick_name, businessCircle.getStag());
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
