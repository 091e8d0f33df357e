/*
 * Shows a login prompt card built from a Node whose display description is a LoginGuideTask, and
 * sends each tap either to SMS verification or to the task's URL. Both constructors run initView,
 * which inflates the layout and looks up the three child views. initData must come after that,
 * because it writes the task texts into those views and gives the button and the card container
 * the same click handler. Each tap checks whether a phone number is bound, jumps accordingly, and
 * records a "login_guide" stat event labelled with the button title.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.LoginGuideTask;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 登录引导
 **/
@NBSInstrumented
public class LoginGuideViewItem extends LinearLayout {

    /**
     * These three views are looked up once in initView and stay null until then, so initData
     * depends on a constructor having run first.
     */
    private TextView tv_guide_text;
    private Button btn_guide_login;
    private LinearLayout ll_login_guide;

    public LoginGuideViewItem(Context context) {
        super(context);
        initView();
    }

    public LoginGuideViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns without touching the views when the node is null, when it has no display
     * description, or when that description is not a LoginGuideTask.
     */
    public void initData(Node node) {
        if (node == null) {
            return;
        }
        if (node.getDisplayDesc() == null) {
            return;
        }
        if (!(node.getDisplayDesc() instanceof LoginGuideTask)) {
            return;
        }
        LoginGuideTask mLoginGuideTask = (LoginGuideTask) node.getDisplayDesc();
        if (mLoginGuideTask == null) {
            return;
        }
        // Posts "action_display_title_empty_headers" with an empty payload object on every
        // successful bind, before any view is filled.
        RxEvents.getInstance().post("action_display_title_empty_headers", new Object());
        tv_guide_text.setText(mLoginGuideTask.getTitle());
        btn_guide_login.setText(mLoginGuideTask.getButtonTitle());
        // The listener captures the task bound by this call, so after a rebind the most recently
        // bound task decides the URL and the stat label.
        btn_guide_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Phone binding is read at tap time rather than bind time, so a user who binds a
                // number after the card appears goes straight to the URL on the next tap.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                } else {
                    PluginWorkHelper.jump(mLoginGuideTask.getUrl());
                }
                StatServiceUtil.trackEventWithValidation("login_guide", "function",
                        mLoginGuideTask.getButtonTitle());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The container gets the same branch and stat event as the button, so both targets lead to
        // the same result.
        ll_login_guide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                } else {
                    PluginWorkHelper.jump(mLoginGuideTask.getUrl());
                }
                StatServiceUtil.trackEventWithValidation("login_guide", "function",
                        mLoginGuideTask.getButtonTitle());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Inflates into this view as its root, so findViewById on this view reaches the three children
     * that initData fills in.
     */
    public void initView() {
        inflate(getContext(), R.layout.layout_login_guide_item, this);
        tv_guide_text = findViewById(R.id.tv_guide_text);
        btn_guide_login = findViewById(R.id.btn_guide_login);
        ll_login_guide = findViewById(R.id.ll_login_guide);
    }


}
