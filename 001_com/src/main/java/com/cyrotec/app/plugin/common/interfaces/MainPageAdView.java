package com.cyrotec.app.plugin.common.interfaces;

/**
 * A main page view that reports its ad impressions when asked. While registered with
 * AdvertDataManager (shown on screen), it hears of changes to its ad data.
 */
public interface MainPageAdView {
    void trackAdShow();

    void registerDataObservable();

    void unRigesterDataObservable();
}
