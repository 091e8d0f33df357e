package com.cyrotec.app.mass.flutter.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * A Flutter page shown inside another screen (a weex page's "flutter-view"), on the shared engine:
 * built with {@link #withCachedEngine()}, it is a page container of FlutterBoost from onCreate to
 * onDestroy, and the host passes its lifecycle on.
 */
public class FlutterBoostView extends FrameLayout {
    private final Activity activity;
    private final String url;
    private final Map<String, Object> params;
    private final FlutterView flutterView;
    private boolean created;
    private boolean resumed;

    private FlutterBoostView(Activity activity, String url, Map<String, Object> params) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.params = params == null ? new HashMap<>() : params;
        flutterView = new FlutterView(activity);
        addView(flutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static Builder withCachedEngine() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void onCreate() {
        if (created) {
            return;
        }
        created = true;
        FlutterBoost.instance().addContainer(this);
    }

    public void onResume() {
        if (!created || resumed) {
            return;
        }
        resumed = true;
        FlutterBoost.instance().addContainer(this);
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getLifecycleChannel().appIsResumed();
        }
    }

    public void onPause() {
        if (!resumed) {
            return;
        }
        resumed = false;
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.getLifecycleChannel().appIsInactive();
        }
    }

    public void onStop() {
        onPause();
    }

    public void onDestroy() {
        if (!created) {
            return;
        }
        onPause();
        created = false;
        FlutterBoost.instance().removeContainer(this);
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private String url;
        private Map<String, Object> params;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public FlutterBoostView attachTo(Activity activity) {
            return new FlutterBoostView(activity, url, params);
        }
    }
}
