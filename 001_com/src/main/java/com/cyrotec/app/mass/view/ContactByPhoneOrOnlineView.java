/*
 * Offers two contact actions for one peer: an in-app chat and the phone dialer. setContactInfo
 * must run before any tap. With customer_id still 0 the chat path only shows a toast, and mobile
 * is checked by StringUtil.isMobileNumber before dialling. The view expects an Activity as its
 * context, because it starts both screens from it.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 联系onlineview
 */
public class ContactByPhoneOrOnlineView extends LinearLayout implements View.OnClickListener {

    private String mobile;
    private int customer_id;
    private String peer_name;
    private String service_source;
    private String object_id;
    private Activity mContext;
    private LinearLayout ll_contact_phone;
    private LinearLayout ll_contact_online;

    public ContactByPhoneOrOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactByPhoneOrOnlineView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Any context that is not an Activity throws a ClassCastException here.
        mContext = (Activity) context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_contact_phone_online, this);
        ll_contact_phone = view.findViewById(R.id.ll_contact_phone);
        ll_contact_phone.setOnClickListener(this);
        ll_contact_online = view.findViewById(R.id.ll_contact_online);
        ll_contact_online.setOnClickListener(this);
    }

    /**
     * The orderId argument is kept as object_id and source as service_source; both are forwarded
     * unchanged to the chat screen.
     */
    public void setContactInfo(String mobile, int customer_id, String peer_name, String source, String orderId) {
        this.mobile = mobile;
        this.customer_id = customer_id;
        this.peer_name = peer_name;
        this.service_source = source;
        this.object_id = orderId;
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // One listener serves both containers, so the branch is chosen by the clicked view's id.
        switch (v.getId()) {
            case R.id.ll_contact_online:
                // 0 is the unset value, since the field default is 0 until setContactInfo supplies
                // a real id.
                if (customer_id != 0) {
                    StatServiceUtil.trackEventV4("message_entry_1");
                    // The chat dialog id is obtained from the IFriendDao implementation and passed
                    // to the chat screen as a string.
                    int dialogID = ImplFactory.getImpl(IFriendDao.class).createDialog(customer_id, 0);
                    mContext.startActivity(NativeChatDetailActivity.getIntent2Me(mContext, dialogID + "", peer_name, "", service_source, object_id));
                } else {
                    ToastUtil.showInCenter("暂时无法在线联系，请尝试刷新该页面");
                }
                break;
            case R.id.ll_contact_phone:
                // The phone tap is tracked before validation, so it is counted even when the
                // number is rejected.
                StatServiceUtil.trackEventV4("trading_contact_phone");
                if (StringUtil.isMobileNumber(mobile)) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    mContext.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile)));
                } else {
                    ToastUtil.showInCenter("手机号码错误");
                }
                break;
        }
    }
}
