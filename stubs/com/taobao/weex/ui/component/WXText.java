// Stand-in for the Weex SDK (com.taobao.weex): the text component; its measurement builds the text layout
// and hands it to the view through updateExtra.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Layout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXTextView;

public class WXText extends WXComponent<WXTextView> {
    public WXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXTextView initComponentHostView(Context context) {
        return new WXTextView(context);
    }

    @Override
    public void updateExtra(Object extra) {
        if (extra instanceof Layout && getHostView() != null) {
            getHostView().setTextLayout((Layout) extra);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if (super.setProperty(key, param)) {
            return true;
        }
        if (param != null && ("value".equals(key) || "content".equals(key) || key.startsWith("font") || "color".equals(key)
                || "lines".equals(key) || "lineHeight".equals(key) || "textDecoration".equals(key) || "textAlign".equals(key))) {
            return true;
        }
        return false;
    }
}
