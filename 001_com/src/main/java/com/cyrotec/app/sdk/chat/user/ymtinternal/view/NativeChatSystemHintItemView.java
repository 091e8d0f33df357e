/*
 * Shows a system hint row in the chat, with optional text and an optional button that opens a
 * routed page. Both constructors inflate the layout and look up its views. fillView then shows or
 * hides each part from a ChattingSysHintEntity. It attaches a click handler that turns btn_action
 * into an Intent through YmtRouter and starts it with the stored context.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChattingSysHintEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 系统小灰条
 */
public class NativeChatSystemHintItemView extends LinearLayout {
    /**
     * Kept from construction and used to start the routed activity.
     */
    private Context context;
    private TextView hintText;
    private LinearLayout buttonContainer;
    private TextView buttonText;
    public NativeChatSystemHintItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.native_chat_system_hint_item_view_layout, this);
        hintText = view.findViewById(R.id.hint_text);
        buttonContainer = view.findViewById(R.id.button_container);
        buttonText = view.findViewById(R.id.button_text);
    }


    /**
     * 填充数据&展示数据
     */
    public void fillView(final ChattingSysHintEntity entity) {
        // A null entity changes nothing, so the row keeps whatever the previous fillView showed.
        if (entity != null) {
            // The button container is set visible here. The hint is shown or hidden by its text.
            buttonContainer.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(entity.text)) {
                hintText.setText(entity.text);
                hintText.setVisibility(VISIBLE);
            } else {
                hintText.setVisibility(GONE);
            }
            // The button needs both a label and an action: a label with an empty action hides the
            // whole container.
            if (!TextUtils.isEmpty(entity.btn_text) && !TextUtils.isEmpty(entity.btn_action)) {
                buttonText.setText(entity.btn_text);
                buttonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick repeated taps are dropped before routing, keyed on this listener's
                        // hashCode.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/NativeChatSystemHintItemView$1");
                        try {
                            // A null intent starts nothing; an exception from routing or
                            // startActivity is logged instead of propagating out of the click.
                            Intent intent = YmtRouter.getIntent(entity.btn_action);
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/NativeChatSystemHintItemView$1");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                buttonContainer.setVisibility(GONE);
            }
        }
    }

    public NativeChatSystemHintItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
