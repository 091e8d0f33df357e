// Stand-in for the FlutterBoost container (com.idlefish.flutterboost) that the app's Flutter pages build on:
// a page-event fragment (statistics, stag, visibility of the app's PageEventFragment) that also shows one
// Flutter page, as FlutterBoostFragment does. No Dart runs, so its view holds only what the host adds;
// back ends the host activity, as closing the only page of the container would.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostPageEventFragment extends PageEventFragment {
    protected FlutterView flutterView;
    /** The page's own id, as the stag page id of a Flutter page. */
    protected final String who = UUID.randomUUID().toString();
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
        if (!isHidden() && (!isTabFragment() || getUserVisibleHint())) {
            didFragmentShow();
        }
    }

    /** A tab's page is shown and hidden by its user visible hint, which the tab host sets. */
    protected boolean isTabFragment() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isTabFragment()) {
            setTabUserVisibleHint(isVisibleToUser);
        }
    }

    protected void setTabUserVisibleHint(boolean isVisibleToUser) {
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

    public void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public FlutterEngine getFlutterEngine() {
        return FlutterBoost.instance().getEngine();
    }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(FlutterBoostFragment.ARG_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        Serializable params = args == null ? null : args.getSerializable(FlutterBoostFragment.ARG_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        return who;
    }
}
