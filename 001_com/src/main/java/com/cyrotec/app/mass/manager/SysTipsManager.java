/*
 * Builds the chat view for a system tip. Only tips of type "text" get a view, and any other type,
 * including a null type, returns null.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;

public class SysTipsManager {
    /**
     * 根据系统提示类型 创建不同样式的UI
     */
    public static View createSysTipView(Context context, ChatSysTipsEntity content) {
        View v = null;
        if ("text".equals(content.getType())) {
            // The layout is inflated without a parent, so its root layout parameters are ignored
            // until the view is added to a container.
            v = LayoutInflater.from(context).inflate(R.layout.view_native_chat_system_hint, null);
            //隐藏系统提示行
            v.findViewById(R.id.ll_sys_hint_action).setVisibility(View.GONE);
            ((TextView) v.findViewById(R.id.tv_sys_hint)).setText(content.getContent());
        }
        return v;
    }

}
