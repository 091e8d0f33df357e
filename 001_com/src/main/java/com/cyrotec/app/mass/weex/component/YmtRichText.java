/*
 * Text component that measures its content with TextContentBoxMeasurement and, whenever the value
 * property is set, queues a forced relayout of that measurement on the Weex bridge thread.
 */
package com.cyrotec.app.mass.weex.component;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.mass.weex.component.measurefunc.TextContentBoxMeasurement;

public class YmtRichText extends WXText {
    public YmtRichText(WXSDKInstance instance, WXVContainer parent,
                       BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Installed in the constructor, so the instanceof check in setProperty finds this
        // measurement.
        setContentBoxMeasurement(new TextContentBoxMeasurement(this));
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("value".equals(key)) {
                // The relayout is queued, not run here: super.setProperty below applies the value
                // right away on the calling thread, while the posted task runs separately on the
                // bridge thread.
                WXBridgeManager.getInstance().post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        //force relayout
                        if (contentBoxMeasurement instanceof TextContentBoxMeasurement) {
                            ((TextContentBoxMeasurement) contentBoxMeasurement).forceRelayout();
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
        }
        return super.setProperty(key, param);
    }
}
