package com.cyrotec.app.plugin.common.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Presenter contract: attachView binds a view on the UI thread, and detachView releases it.
 */
public interface IPresenter<View extends IView> {
    @UiThread
    void attachView(@NonNull View view);
    void detachView();
}
