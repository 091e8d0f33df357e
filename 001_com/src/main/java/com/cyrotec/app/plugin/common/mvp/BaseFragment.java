/*
 * Base fragment for MVP screens. It reads its arguments, creates the presenter, inflates the root
 * view only once and reuses it when the view is rebuilt. When the view is destroyed, the presenter
 * is detached and dropped, so the next onCreateView creates a fresh one. onCreateView, onStart and
 * onResume are wrapped in instrumentation session begin and end calls.
 */
package com.cyrotec.app.plugin.common.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public abstract class BaseFragment<V extends com.cyrotec.app.plugin.common.mvp.IView, P extends IPresenter<V>> extends YmtPluginFragment implements com.cyrotec.app.plugin.common.mvp.IView {
    protected P mPresenter;
    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // initBundle runs only when arguments were set; by default it does nothing.
        if(bundle != null){
            initBundle(bundle);
        }

        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The presenter is null here after onDestroyView, so a rebuilt view gets a new one.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        // A reused root view may still have its old parent, and Android throws when a view that
        // already has a parent is added again, so it is detached first.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPresenter != null){
            mPresenter.detachView();
        }

        // mPresenter is created again in onCreateView when the view is recreated.
        mPresenter = null;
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

    protected void initBundle(Bundle bundle){
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    public void showLoading() {
        // Any exception while showing the dialog is logged and swallowed, so showLoading never
        // throws.
        try {
            DialogHelper.showProgressDialog(getAttachActivity());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/mvp/BaseFragment");
        }
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissDialog();
    }
}
