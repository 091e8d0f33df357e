/*
 * Shows a Weex render container with a loading animation that appears only after a delay, plus a
 * failure view, both inflated from view stubs on demand. onCreateView inflates the layout once,
 * finds the container and both stubs, and posts a task that inflates the loading stub one second
 * later. dismissWeexLoading cancels that task if it has not run yet, or stops and hides the
 * animation if it has. showRenderFail inflates the failure stub the first time it is called and
 * shows it. Subclasses supply sendEvent.
 */
package com.cyrotec.app.plugin.common.fragment;

import com.cyrotec.app.plugin.common.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.pageevent.PageEventFragment;

import java.util.Map;

/**
 * Weex基类Fragment
 */
@PageInfo(business = "base", owner = "example_owner", pageName = "工具-基础Weex子页面", pageSubtitle = "")
@NBSInstrumented
public abstract class BaseWeexFragment extends PageEventFragment {
    /**
     * Task posted in onCreateView that shows the loading animation; while non-null, loading is
     * pending or visible and has not been dismissed.
     */
    private Runnable loadingRunnable;
    //Weex的渲染容器
    @Nullable
    public ViewGroup mContainer;
    //总布局View
    @Nullable
    public View mView;
    //加载中
    @Nullable
    public GifView mProgressBar;
    //加载中的ViewStub
    public ViewStub vs_loading;
    //加载失败
    @Nullable
    public View mRenderFailView;
    //加载失败的ViewStub
    public ViewStub vs_failed;

    /**
     * Safe to call repeatedly: the first call clears loadingRunnable, so later calls do nothing.
     */
    public void dismissWeexLoading() {
        if (loadingRunnable != null) {
            // Removing the pending callback means that if this runs within the one-second delay,
            // the loading stub is never inflated.
            YMTSupportApp.getInstance2().getMainHandler().removeCallbacks(loadingRunnable);
            if (mProgressBar != null) {
                if (mProgressBar.isPlaying()) {
                    mProgressBar.pause();
                }
                mProgressBar.setVisibility(View.GONE);
                // Dropping the reference means a later dismiss cannot touch the old animation view
                // again.
                mProgressBar = null;
            }
            loadingRunnable = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instrumentation begin and end calls bracket the view-creation work so its duration
        // is recorded.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The layout is inflated only once and kept in mView, so a later call reuses the same view
        // tree.
        if (mView == null) {
            //初始化Weex容器
            mView = inflater.inflate(R.layout.yw_fragment_react, null);
        }
        if (mView != null) {
            //Weex容器
            mContainer = (ViewGroup) mView.findViewById(R.id.container);
            //加载中提示
            vs_loading = mView.findViewById(R.id.vs_loading);
            //加载失败提示
            vs_failed = mView.findViewById(R.id.vs_failed);

            //延迟显示loading
            loadingRunnable = new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // A ViewStub can be inflated only once; inflating replaces the stub in the
                    // hierarchy with the loading layout.
                    View mLoading = vs_loading.inflate();
                    mProgressBar = mLoading.findViewById(R.id.progressBar);
                    View loadingContainer = mLoading.findViewById(R.id.loading_container);
                    // Stretches the loading container to fill its RelativeLayout parent, so the
                    // animation sits in the full page area.
                    loadingContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setGifResource(R.drawable.gif_loading1);
                        mProgressBar.play();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            };
            // The one-second delay keeps fast renders from flashing a spinner; it is the time
            // dismissWeexLoading has to cancel the task.
            YMTSupportApp.getInstance2().getMainHandler().postDelayed(loadingRunnable, 1000);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return null;
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * Subclasses receive events as a JSON string together with a data map.
     */
    public abstract void sendEvent(String jsonString, Map dataMap);


    /**
     * 设置加载失败界面
     */
    public void showRenderFail() {
        // The null check makes sure the stub is inflated only once, because a second ViewStub
        // inflate would fail.
        if (mRenderFailView == null) {
            mRenderFailView = vs_failed.inflate();
            // Keeps the inner container rather than the inflated root, so later calls toggle that
            // container.
            mRenderFailView = mRenderFailView.findViewById(R.id.render_failed_container);
        }
        mRenderFailView.setVisibility(View.VISIBLE);
    }

}
