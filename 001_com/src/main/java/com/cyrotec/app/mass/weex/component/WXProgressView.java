/*
 * Registers a ProgressView as a Weex component. initComponentHostView builds the view from the
 * supplied context and keeps both the view and the context in fields.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.view.ProgressView;

public class WXProgressView extends WXComponent<ProgressView> {
    private ProgressView view;
    private Context mContext;

    public WXProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXProgressView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * Called by Weex to create the native view, which is returned as the component's host view.
     */
    @Override
    protected ProgressView initComponentHostView(@NonNull Context context) {
        mContext = context;
        view = new ProgressView(context);
        return view;
    }
}
