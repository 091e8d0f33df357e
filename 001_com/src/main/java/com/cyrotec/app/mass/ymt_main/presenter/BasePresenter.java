package com.cyrotec.app.mass.ymt_main.presenter;

/**
 * Presenters implement refresh so callers can ask them to reload. onDestroy is called when the
 * loader that keeps the presenter is reset; detach when its view goes away.
 */
public interface BasePresenter {
    default void refresh() {
    }

    default void onDestroy() {
    }

    default void detach() {
    }
}
