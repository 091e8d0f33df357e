/*
 * Wraps the fragment lifecycle with NBS tracing and SensorsData tracking calls placed around each
 * super call. It implements PermissionsResult, so runtime permission results reach PermissionCheck
 * with this fragment as the listener. Subclasses inherit the instrumentation as long as their
 * overrides call super.
 */
package com.quabevik.libmarsview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quabevik.libmarsview.utils.PermissionCheck;
import com.quabevik.libmarsview.utils.PermissionsResult;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 基础Fragment，定义了权限申请与获取
 */
public class BaseFragment extends Fragment implements PermissionsResult {

    // trace unit of the NBS fragment instrumentation
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super and the create-end mark comes after it, so the recorded span
        // covers the framework's own onCreate work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The literal names the layer that reports, while getClass().getName() names the runtime
        // subclass; a subclass that overrides this method records its own begin and end pair the
        // same way.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment",
                container);
        // Fragment's default onCreateView returns null unless a layout was given to the
        // constructor, so a subclass that builds a view must override this and return that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first. Then the raw arrays go to PermissionCheck with the host activity and
        // this fragment as the PermissionsResult listener; getActivity() is null while the
        // fragment is not attached.
        PermissionCheck.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
    }

    @Override
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.quabevik.libmarsview.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.quabevik.libmarsview.base.BaseFragment");
    }

    @Override
    public void onPause() {
        // The pause is reported with isVisible() before super runs, so it captures the state the
        // fragment had while still resumed.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUIRequestPermissionsGrantedResult(int requestCode) {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
