/*
 * Hosts a FlutterBoostView as a Weex component. The constructor reads the "url" and "params"
 * attributes. initComponentHostView builds the view from them, attaches it to the hosting Activity
 * and starts it. While the view exists, Android lifecycle events of the parent context are
 * forwarded to it. The constructor has to run before the host view is built, because
 * initComponentHostView reads the two fields it sets. dismiss and destroy both end the view and
 * clear the field, after which the lifecycle methods do nothing.
 */
package com.cyrotec.app.mass.weex.component;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.mass.flutter.view.FlutterBoostView;

import java.util.HashMap;

public class WXFlutterView extends WXComponent<FlutterBoostView> implements LifecycleObserver {
    private String url;
    private String params;
    @Nullable
    private FlutterBoostView view;

    public WXFlutterView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // Without component data both fields stay null, and they reach the builder as null.
        if(basicComponentData != null){
            url = (String) basicComponentData.getAttrs().get("url");
            params = (String) basicComponentData.getAttrs().get("params");
        }

        // Registering as an observer is what makes the @OnLifecycleEvent methods below fire; a
        // context that is not a LifecycleOwner gets no forwarding at all.
        if(parent.getContext() instanceof  LifecycleOwner){
            ((LifecycleOwner) parent.getContext()).getLifecycle().addObserver(this);
        }

    }

    /**
     * 弹出flutter
     */
    public @JSMethod
    void dismiss() {
        if (view != null) {
            view.onDestroy();
            view = null;
        }
    }

    @Override
    public void destroy() {
        // The observer is removed before the view is ended so lifecycle events stop reaching this
        // component while it is torn down.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        if (view != null) {
            view.onDestroy();
            view = null;
        }
        super.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // Unlike dismiss and destroy, this does not clear the field, so the view reference stays
        // until destroy() runs.
        if (view != null) {
            view.onDestroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        if (view != null) {
            view.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if (view != null) {
            view.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        if (view != null) {
            view.onStop();
        }
    }

    @Override
    protected FlutterBoostView initComponentHostView(@NonNull Context context) {
        // The single "params" attribute string is wrapped under the key "params" so the builder
        // receives a map; a missing attribute gives a null value in it.
        HashMap map = new HashMap<String,Object>(){
            {
                put("params", params);
            }
        };

        // The cast requires the context to be an Activity. onCreate and then onResume start the
        // view at once instead of waiting for the next lifecycle event.
        view = FlutterBoostView.withCachedEngine().setUrl(url).setParams(map).attachTo((Activity)context);
        view.onCreate();
        view.onResume();
        return view;
    }
}
