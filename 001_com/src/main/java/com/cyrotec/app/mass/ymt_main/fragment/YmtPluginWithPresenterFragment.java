/*
 * Base fragment that gets its presenter through LoaderManager loader 100. On attach, until a
 * presenter has arrived, it starts the loader, which is built with a new createPresenter() result.
 * The first presenter delivered is stored and passed to onPresenterLoaded. presenterLoaded then
 * stops later deliveries and later attaches from using it again, and a loader reset clears the
 * stored reference.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.manager.PresenterLoader;
import com.cyrotec.app.mass.ymt_main.presenter.BasePresenter;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.stat.annotation.PageInfo;

@PageInfo(business = "jishi", owner = "张三", pageName = "首页-首页MVP基础页面", pageSubtitle = "")
public abstract class YmtPluginWithPresenterFragment extends YmtPluginFragment {
    @Nullable
    private BasePresenter presenter;
    /**
     * The concrete subclass's simple name, used as the log prefix.
     */
    private String tagName = this.getClass().getSimpleName();
    protected boolean presenterLoaded;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!presenterLoaded) {
            initPresenterLoader();
        }
    }

    protected void initPresenterLoader() {
        // initLoader reuses an existing loader with id 100 when one is present, so onCreateLoader
        // and createPresenter run only when none exists yet.
        LoaderManager.getInstance(this).initLoader(100, null, new LoaderManager.LoaderCallbacks<BasePresenter>() {
            @Override
            public final Loader<BasePresenter> onCreateLoader(int id, Bundle args) {
                LogUtil.logTrace(tagName + " loader onCreateLoader-");
                return new PresenterLoader(getContext(), createPresenter());
            }

            @Override
            public final void onLoadFinished(Loader<BasePresenter> loader, BasePresenter data) {
                LogUtil.logTrace(tagName + " loader onLoadFinished-");
                // Only the first delivery is used; later onLoadFinished calls are logged and
                // ignored.
                if (!presenterLoaded) {
                    presenter = data;
                    onPresenterLoaded(presenter);
                    presenterLoaded = true;
                    LogUtil.logTrace(tagName + " loader loaded");
                }
            }

            @Override
            public final void onLoaderReset(Loader loader) {
                LogUtil.logTrace(tagName + " loader onLoaderReset-");
                presenter = null;
            }
        });
    }

    /**
     * Called from onCreateLoader to build the presenter the loader will deliver.
     */
    abstract protected BasePresenter createPresenter();

    /**
     * Receives the delivered presenter once, before presenterLoaded is set.
     */
    abstract protected void onPresenterLoaded(BasePresenter basePresenter);
}
