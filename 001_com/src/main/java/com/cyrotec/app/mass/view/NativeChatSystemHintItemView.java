/*
 * Chat row that shows a system hint and, when the entity has both button text and an action, a
 * tappable action row. A tap on the action row turns btn_action into an intent through
 * NativePageJumpManager and starts it. fillView can be called again on the same view to rebind it
 * to a new entity.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.ChattingSysHintEntity;
import com.cyrotec.app.mass.manager.NativePageJumpManager;

public class NativeChatSystemHintItemView extends LinearLayout {
    private LinearLayout ll_sys_hint_action;
    Context context;
    private TextView tv_sys_hint;
    private TextView tv_sys_hint_action;
    public NativeChatSystemHintItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeChatSystemHintItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflating into this makes the returned view this container, so the lookups search the
        // inflated children.
        View mainView = mLayoutInflater.inflate(R.layout.view_native_chat_system_hint, this);

        tv_sys_hint = (TextView)mainView.findViewById(R.id.tv_sys_hint);
        ll_sys_hint_action = (LinearLayout)mainView.findViewById(R.id.ll_sys_hint_action);
        tv_sys_hint_action = (TextView)mainView.findViewById(R.id.tv_sys_hint_action);
    }


    /**
     * A null entity leaves the view unchanged. The action row is reset to visible here; the hint
     * text view is shown or hidden by its text.
     */
    public void fillView(final ChattingSysHintEntity entity){
        if(entity != null){
            ll_sys_hint_action.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(entity.text)){
                tv_sys_hint.setText(entity.text);
                tv_sys_hint.setVisibility(View.VISIBLE);
            }else{
                tv_sys_hint.setVisibility(View.GONE);
            }
            // The action row shows only when both the label and the action are non-empty; if
            // either is missing it is hidden.
            if(!TextUtils.isEmpty(entity.btn_text) && !TextUtils.isEmpty(entity.btn_action)){
                tv_sys_hint_action.setText(entity.btn_text);
                // A fresh listener captures this entity, replacing whatever listener an earlier
                // fillView set.
                ll_sys_hint_action.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        try {
                            Intent intent = NativePageJumpManager.getInstance().getTargetIntent(context, entity.btn_action);
                            // A null intent from the jump manager is ignored, and any exception
                            // while starting the activity is swallowed.
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }else {
                ll_sys_hint_action.setVisibility(View.GONE);
            }
        }
    }

}
