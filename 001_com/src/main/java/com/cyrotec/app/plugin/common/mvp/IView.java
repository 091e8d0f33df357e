package com.cyrotec.app.plugin.common.mvp;

/**
 * Minimal view contract for showing and hiding a loading indicator.
 */
public interface IView {
    void showLoading();
    void hideLoading();
}
