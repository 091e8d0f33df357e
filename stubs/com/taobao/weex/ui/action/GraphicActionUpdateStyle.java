// Stand-in for the Weex SDK (com.taobao.weex): applies new styles to the component of a ref.
package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.CSSShorthand;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

public class GraphicActionUpdateStyle {
    private final WXSDKInstance mInstance;
    private final String mRef;
    private final Map<String, Object> mStyle;

    public GraphicActionUpdateStyle(WXSDKInstance instance, String ref, Map<String, Object> style, CSSShorthand padding,
                                    CSSShorthand margin, CSSShorthand borders, boolean byPesudo) {
        mInstance = instance;
        mRef = ref;
        mStyle = style;
    }

    public void executeActionOnRender() {
        if (mInstance == null || mStyle == null) {
            return;
        }
        for (WXComponent component : mInstance.getComponents()) {
            if (mRef != null && mRef.equals(component.getRef())) {
                component.updateStyles(mStyle);
            }
        }
    }
}
