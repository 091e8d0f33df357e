// Stand-in for the Weex SDK (com.taobao.weex): the base the engine's own components share.
package com.taobao.weex.ui.component.basic;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public abstract class WXBasicComponent<T extends View> extends WXComponent<T> {
    public WXBasicComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
