/*
 * Defers loading until the fragment both has a view and is shown, then calls onLazyLoad once per
 * view. onCreateView inflates getLayoutId(), hands the view to onViewInflated, marks it created
 * and tries to load. onHiddenChanged and setUserVisibleHint set the shown flag through onShown and
 * onHidden, and onShown also tries to load. needLoad is reset on each view creation and cleared
 * when the load runs, so a view loads at most once unless setForceLoad(true) asks for another
 * pass. Title handling and NBS lifecycle tracing like its parent's are included.
 */
package com.quabevik.libmarsview.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Fragment only show to user will load data
 * <pre>
 *     use tryLoad() when things prepare for load data
 * </pre>
 */
public abstract class LazyLoadFragment extends BaseFragment {


    /**
     * id of inflated root layout id in Activity/Fragment
     */
    public abstract int getLayoutId();

    /**
     * called in onCreate when the arguments are not null and not empty
     */
    public void onArgumentsReceived(Bundle arguments) {
    }

    /**
     * called when view layout inflated
     *
     * @param view inflated layout by {@see getLayoutId()}
     */
    protected void onViewInflated(View view) {

    }

    /**
     * called by {@see tryLoad} when the view is created, shown and loading is needed
     */
    protected void onLazyLoad() {

    }

    // trace unit of the NBS fragment instrumentation
    public NBSTraceUnit lazyLoadTraceUnit;

    private boolean viewCreated;

    /**
     * Set to true on each onCreateView and to false when tryLoad fires, so each view gets one
     * load.
     */
    private boolean needLoad = true;//default load

    /**
     * Starts false and changes only through onShown and onHidden, so without a hide or visibility
     * callback no lazy load happens.
     */
    private boolean shown;

    /**
     * One-shot override of needLoad; tryLoad clears it once used.
     */
    private boolean forceLoad = false;//force

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * called when fragment is first time comes to user, or view from hidden to shown
     */
    protected void onShown() {
        shown = true;
        tryLoad();
    }

    /**
     * called when fragment hidden
     */
    protected void onHidden() {
        shown = false;
    }

    protected void tryLoad() {
        // Example: a view created while not shown gets no load; a later setUserVisibleHint(true)
        // sets shown and loads; hiding and showing again does nothing because needLoad is now
        // false.
        if (isViewCreated() && isShown()) {
            if (forceLoad || isNeedLoad()) {
                // Both flags are cleared before onLazyLoad runs, so a tryLoad reached from inside
                // onLazyLoad does not load again.
                forceLoad = false;
                needLoad = false;
                onLazyLoad();
            }
        }
    }

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        if (null == title) {
            // onTitleMissing runs only for null; both null and empty titles come back as an empty
            // string.
            onTitleMissing(title);
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    protected void onTitleMissing(String missingTitle) {

    }

    protected String logTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        logTag = getClass().getSimpleName();
        Log.d(logTag, "oncreate");
        Bundle arguments = getArguments();
        // A null or empty bundle skips onArgumentsReceived.
        if (null != arguments && arguments.size() > 0) {
            onArgumentsReceived(arguments);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(logTag, "oncreateView");
        // Each new view needs its own load, even if an earlier view was already loaded.
        needLoad = true;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // Inflating without a parent means the root element's XML layout params are not
            // applied.
            View inflatedView = inflater.inflate(layoutId, null);
            // onViewInflated runs before viewCreated is set, so any tryLoad during it does
            // nothing, and getView() is still null there.
            onViewInflated(inflatedView);
            viewCreated = true;
            tryLoad();
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.quabevik.libmarsview.base.LazyLoadFragment");
            return inflatedView;
        } else {
            IllegalArgumentException exception = new IllegalArgumentException("layout is not a inflate");
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.quabevik.libmarsview.base.LazyLoadFragment");
            // The NBS span is closed before throwing, so a non-positive layout id still ends its
            // trace.
            throw exception;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this stops tryLoad from loading while no view exists.
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//shown
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.quabevik.libmarsview.base.LazyLoadFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.quabevik.libmarsview.base.LazyLoadFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.quabevik.libmarsview.base.LazyLoadFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.quabevik.libmarsview.base.LazyLoadFragment");
    }

    protected <T extends View> T findViewById2(int viewId) {
        // getView() is null until onCreateView has returned and after the view is destroyed, so
        // this works only in between.
        return getView().findViewById(viewId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//shown
            onShown();
        } else {
            onHidden();
        }
    }

}
