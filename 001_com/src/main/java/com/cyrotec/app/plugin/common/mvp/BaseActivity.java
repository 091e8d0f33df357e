/*
 * Base activity for MVP screens. onCreate creates the presenter before setting the layout,
 * onDestroy detaches it, and showLoading and hideLoading go to the activity's progress dialog.
 */
package com.cyrotec.app.plugin.common.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public abstract class BaseActivity<V extends com.cyrotec.app.plugin.common.mvp.IView, P extends IPresenter<V>> extends YmtPluginActivity implements com.cyrotec.app.plugin.common.mvp.IView {
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in this class calls attachView on the new presenter.
        mPresenter = createPresenter();
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }



    @NonNull
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

}
