package com.cyrotec.app.mass.ymt_main.presenter;

/**
 * Presenters implement refresh so callers can ask them to reload.
 */
public interface BasePresenter {
    void refresh();
}
