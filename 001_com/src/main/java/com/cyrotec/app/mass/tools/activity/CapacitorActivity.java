/*
 * Hosts a Capacitor web container and forwards three bus events to its bridge: upload state
 * updates, publish status strings, and a Draft parsed from a sticky card-style map. The @Receive
 * methods are called through the event binder. It delivers the first two on the main thread and
 * the sticky one immediately, and each method checks that the bridge exists before dispatching.
 * onCreate calls init with an empty plugin list. getPageName reports the launching URL when one is
 * given. The remaining overrides wrap lifecycle and input callbacks with instrumentation hooks.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;
import com.getcapacitor.manager.BridgeContainer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.media.improve.database.entry.Draft;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

@PageID("capacitor")
@PageName("capacitor容器")
@Router(path = "capacitor")
@NBSInstrumented
public class CapacitorActivity extends BridgeActivity {
    @Receive(tag = "upload_main_card_style", isSticky = true)
    public void onMainCardStyleReceived(HashMap<String, String> params) {
        if (this.bridge != null && params != null) {
            // The Draft is parsed from the JSON in the map's "data" entry.
            Draft draft = JsonHelper.fromJson2(params.get("data"), Draft.class);
            this.bridge.dispatchEvent(draft);
        }
        // This removal runs even when the bridge or the params are null, so the stored sticky
        // event is cleared on every delivery, whether or not it was dispatched.
        RxEvents.getInstance().removeStickyEvent("upload_main_card_style");
    }

    @Receive(tag = "notify_upload_state", thread = 1)
    public void onUploadStateReceived(State state) {
        // bridge is read into a local once, so the null check and the call use the same reference.
        BridgeContainer container = this.bridge;
        if (container != null) {
            container.dispatchEvent(state);
        }
    }

    @Receive(tag = "notify_publish_status", thread = 1)
    public void onPublishStatusReceived(String status) {
        BridgeContainer container = this.bridge;
        if (container != null) {
            container.dispatchEvent(status);
        }
    }

    @Override
    public boolean isWebContainer() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The anonymous ArrayList subclass has an empty initializer, so no plugin classes are
        // passed to init.
        init(savedInstanceState, new ArrayList<Class<? extends Plugin>>() {{
        }});
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getWebContainerPageName() {
        return "capacitor容器";
    }

    @Override
    public String getPageName() {
        // A non-empty "url" extra serves as the page name; otherwise the superclass's name is
        // used.
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return super.getPageName();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
