package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;

import androidx.loader.content.Loader;

import com.cyrotec.app.mass.ymt_main.presenter.BasePresenter;

/**
 * Keeps a fragment's presenter across configuration changes: the presenter is created once and
 * delivered each time loading starts; it is destroyed when the loader is reset.
 */
public class PresenterLoader extends Loader<BasePresenter> {
    private BasePresenter presenter;

    public PresenterLoader(Context context, BasePresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void onStartLoading() {
        if (presenter != null) {
            deliverResult(presenter);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
