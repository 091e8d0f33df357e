/*
 * Weex component that shows a CircleCameraLayoutView and lets script drive it. The host view is
 * created in initComponentHostView, and every script call or prop is a no-op until then. Width and
 * height props are turned into pixels by looking up dimen resources named "px_<n>" by reflection.
 * Script calls takePhoto, uploadImg and restorePreview in turn, and upload outcomes come back
 * through the listener interface. They are sent to script as "result" or "error" events. When the
 * activity is destroyed the view is hidden and torn down.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.listener.CircleCamerauploadListener;
import com.cyrotec.app.plugin.common.view.CircleCameraLayoutView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 圆形的camera 组件
 */
public class CircleCameraMediaView extends WXComponent<CircleCameraLayoutView> implements
        CircleCamerauploadListener {

    /**
     * Null until initComponentHostView runs, which is why every member checks it first.
     */
    @Nullable
    private CircleCameraLayoutView view;

    /**
     * Reads the static int field of R.dimen that has the given name and returns it as a resource
     * id. For "px_100" it gives the id of R.dimen.px_100 if that field is declared. Otherwise it
     * logs the exception and returns 0.
     */
    public int getResource(String str) {
        int resource =0;
        try {
            resource = R.dimen.class.getField(str).getInt(null);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/CircleCameraMediaView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/component/CircleCameraMediaView");
        }
        return resource;
    }

    private int getDimensionPixels(String name) {
        int id = getResource(name);
        // An id of 0 means no dimen was found, so 0 pixels is returned without querying Resources.
        return id == 0 ? 0 : getContext().getResources().getDimensionPixelSize(id);
    }

    public CircleCameraMediaView(WXSDKInstance instance, WXVContainer parent,
                                 BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CircleCameraLayoutView initComponentHostView(@NonNull Context context) {
        view = new CircleCameraLayoutView(context);
        return view;

    }

    @WXComponentProp(name = "height")
    public void setHeight(int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A height of 50 becomes a lookup of "px_50"; with no such dimen the height is set to
            // 0.
            layoutParams.height = getDimensionPixels("px_" + height);
            view.setLayoutParams(layoutParams);
        }
    }

    @WXComponentProp(name = "width")
    public void setWidth(int width) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = getDimensionPixels("px_" + width);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onUrlCompletedListener(String fileName) {
        // Each successful upload reaches script twice, once as a global "result" event on the
        // instance and once as a "result" event on this component. Both carry the same fileName
        // map.
        Map<String, Object> data = new HashMap<>();
        data.put("fileName", fileName);
        getInstance().fireGlobalEventCallback("result", data);
        fireEvent("result", data);
    }

    @Override
    public void onUrlFailListener(String error) {
        // Failures follow the same double path under "error", with the text under "message".
        Map<String, Object> data = new HashMap<>();
        data.put("message", error);
        getInstance().fireGlobalEventCallback("error", data);
        fireEvent("error", data);
    }

    @JSMethod
    public void takePhoto(JSCallback callback) {
        if (view != null) {
            // The callback gets whatever the view's capture call returns, or false when no view
            // exists yet.
            callback.invoke(view.takePhono());
        } else {
            callback.invoke(false);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @JSMethod
    public void uploadImg() {
        if (view != null) {
            view.uploadBitmap(this);
        }
    }

    @JSMethod
    public void restorePreview() {
        if (view != null) {
            view.resumePreview();
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityDestroy() {
        // The base class is notified first; the view is then hidden and its own teardown is
        // called.
        super.onActivityDestroy();
        if (view != null) {
            view.setVisibility(View.GONE);
            view.destoryView();
        }
    }
}
