/*
 * Creates preview platform views for Flutter and keeps a map from view id to a weak reference, so
 * other code can find a view by id. Each view's dispose removes its entry; getView returns null
 * for an unknown id or a view already garbage-collected.
 */
package com.cyrotec.hybrid.video.render;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PreviewPlatformViewFactory extends PlatformViewFactory {

    private final Map<Integer, WeakReference<PreviewPlatformView>> views = new HashMap<>();
    private static final String TAG = "hybrid_video";

    public PreviewPlatformViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Unchecked cast of the decoded creation arguments, which are passed on to the view.
        Map<String, Object> creationParams = (Map<String, Object>) args;
        PreviewPlatformView platformView = new PreviewPlatformView(context, id, creationParams, this);
        views.put(id, new WeakReference<>(platformView));
        Log.i(TAG, "create renderView: " + id);
        return platformView;
    }

    public PreviewPlatformView getView(int viewId) {
        WeakReference<PreviewPlatformView> ref = views.get(viewId);
        return ref == null ? null : ref.get();
    }

    public void removeView(int viewId) {
        views.remove(viewId);
    }
}
