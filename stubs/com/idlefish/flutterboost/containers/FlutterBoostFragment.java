// Stand-in for FlutterBoost (com.idlefish.flutterboost): a fragment showing one Flutter page (the
// arguments' "url" with its "url_param" map) on the shared engine. No Dart runs, so its view holds only
// what the host adds; it registers as the page's container while it lives.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostFragment extends Fragment {
    static final String ARG_URL = "url";
    static final String ARG_URL_PARAM = "url_param";
    static final String ARG_UNIQUE_ID = "unique_id";
    static final String ARG_TRANSPARENCY_MODE = "transparency_mode";
    static final String ARG_RENDER_MODE = "render_mode";

    protected FlutterView flutterView;
    private String uniqueId;
    private boolean pageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterBoost.instance().addContainer(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(inflater.getContext());
        return flutterView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        flutterView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FlutterBoost.instance().removeContainer(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            didFragmentHide();
        } else {
            didFragmentShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            didFragmentShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        didFragmentHide();
    }

    /** The page became the one shown: it is the top container, and the engine works in its activity. */
    protected void didFragmentShow() {
        pageShown = true;
        FlutterBoost.instance().addContainer(this);
        // The shared engine is shown in this page's activity: its activity-aware plugins get the activity.
        if (getFlutterEngine() != null && getActivity() != null) {
            getFlutterEngine().attachToActivity(getActivity(), getLifecycle());
        }
    }

    protected void didFragmentHide() {
        pageShown = false;
        if (getFlutterEngine() != null) {
            getFlutterEngine().detachFromActivity();
        }
    }

    public boolean isPageShown() {
        return pageShown;
    }

    public FlutterEngine getFlutterEngine() {
        return FlutterBoost.instance().getEngine();
    }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        Serializable params = args == null ? null : args.getSerializable(ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            Bundle args = getArguments();
            String fromArgs = args == null ? null : args.getString(ARG_UNIQUE_ID);
            uniqueId = fromArgs != null ? fromArgs : UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url = "/";
        private Map<String, Object> urlParams;
        private String uniqueId;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private RenderMode renderMode = RenderMode.surface;

        public CachedEngineFragmentBuilder() {
            this(FlutterBoostFragment.class);
        }

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            urlParams = params;
            return this;
        }

        public CachedEngineFragmentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode mode) {
            transparencyMode = mode;
            return this;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode mode) {
            renderMode = mode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                if (urlParams != null) {
                    args.putSerializable(ARG_URL_PARAM, urlParams instanceof Serializable ? (Serializable) urlParams : new HashMap<>(urlParams));
                }
                args.putString(ARG_UNIQUE_ID, uniqueId);
                args.putString(ARG_TRANSPARENCY_MODE, transparencyMode.name());
                args.putString(ARG_RENDER_MODE, renderMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
