// Stand-in for the Weex SDK (com.taobao.weex): the div component, a plain container.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXFrameLayout;

public class WXDiv extends WXVContainer<WXFrameLayout> {
    public WXDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXDiv(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }
}
