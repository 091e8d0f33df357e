/*
 * Shows a contact bar for one business-circle entry, with call and chat actions. setData wires the
 * call and chat views to the given entity and replaces the earlier listeners on each call. A call
 * goes through CallTransferManager when the entry allows calling. A chat goes through
 * PluginWorkHelper.goIM after an SMS-verification check and a self check. Adding to contacts
 * starts an async request; its callback releases the subscription field and then updates the view
 * on the UI thread.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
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

public class UserContractView extends LinearLayout {

    private View infoView;
    private TextView nameView;
    private View callView;
    private View chatView;
    /**
     * Set when an add-to-contacts request starts; the request's callback unsubscribes it and sets
     * it to null.
     */
    @Nullable private Subscription subscription;

    public UserContractView(Context context) {
        super(context);
        initView();
    }

    public UserContractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A can_call value of 1 places the call from the current activity; any other value shows a
     * hint dialog instead.
     */
    private void callCustomer(final UserBusinessCircleEntity entity){
        try{
            if (entity.can_call == 1) {
                // customer_id is passed both as text and parsed to a long, so a non-numeric id
                // throws and ends up in the catch below.
                CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "dynamic_ad_call",entity.customer_id,Long.parseLong(entity.customer_id),entity.getStag(),null);
            } else {
                showHint(getContext().getString(R.string.can_not_call));
            }
        }catch (Throwable e){
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/UserContractView");
            e.printStackTrace();
            DialogHelper.dismissProgressDialog();
        }
    }

    private void startChat(long customer_id,String nick_name, String stag) {

        // A true result from goes2SmsVerification ends the action here.
        if(PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext())){
            return;
        }

        // The user cannot chat with their own customer id; a toast says so.
        if(UserInfoManager.getInstance().getCustomerId() == customer_id){
            ToastUtil.show("不能和自己进行聊天~");
            return;
        }
        PluginWorkHelper.goIM(customer_id, nick_name, "dynamic_ad_chat",stag);
    }

    private void addToContacts(final UserBusinessCircleEntity entity) {
        // The event is tracked before any checks, so attempts stopped by the binding or self check
        // are counted too.
        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
        // Without a bound phone number, the user is sent to SMS verification with the extra false
        // flag, and no request is made.
        if(!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
            return;
        }
        // parseLong runs outside any try here, so customer_id must be numeric.
        if(UserInfoManager.getInstance().getCustomerId() == Long.parseLong(entity.customer_id))
        {
            ToastUtil.show("不能关注自己！");
            return;
        }
        ((YmtPluginActivity)getContext()).showProgressDialog();
        // The context must be a YmtPluginActivity for the progress-dialog calls and an Activity
        // for runOnUiThread. The callback first releases the subscription and then reports the
        // result on the UI thread.
        SimpleEventCallback<Boolean> result = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                // An error while unsubscribing is only logged, so the UI update below still runs.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    try {
                        subscription.unsubscribe();
                        subscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/UserContractView$3");
                    }
                }
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        ((YmtPluginActivity)getContext()).dismissProgressDialog();
                        // On success, collect becomes 1 and setData reattaches both listeners with
                        // the updated entity.
                        if(isSucceed) {
                            ToastUtil.show("已加关注");
                            entity.collect = 1;
                            setData(entity);
                        } else {
                            ToastUtil.show("关注失败");
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        };
        // The returned subscription is kept so the callback can unsubscribe it.
        subscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(entity.customer_id), entity.dynamic_id, result, "",entity.getStag());
    }

    private void initView() {
        View.inflate(getContext(), R.layout.hz_circle_item_contract_view,this);

        infoView = findViewById(R.id.ll_user_info);
        callView = findViewById(R.id.tv_forum_item_call);
        chatView = findViewById(R.id.tv_forum_item_chat);
        nameView = (TextView)findViewById(R.id.tv_user_name);


    }

    private void showHint(String msg) {
        DialogHelper.showHintDialog(BaseYMTApp.getInstance().getCurrentActivity(), getContext().getString(R.string.tip), msg);
    }

    /**
     * Each call replaces both listeners, and each listener captures the entity passed in, so
     * clicks always act on the latest entity.
     */
    public void setData(final UserBusinessCircleEntity entity) {
        callView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() is the anonymous listener's own, so each listener has its own
                // double-click key, and every setData call creates new keys.
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/UserContractView$1");
                callCustomer(entity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        chatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/UserContractView$2");
                // A customer_id that is not a number opens no chat.
                try {
                    // The id is parsed before startChat runs, so a bad id skips the SMS check and
                    // the self check.
                    startChat(Long.valueOf(entity.customer_id),entity.nick_name, entity.getStag());
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/UserContractView");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
