package com.cyrotec.app.plugin.common.interfaces;

/**
 * A main page view that reports its ad impressions when asked.
 */
public interface MainPageAdView {
    void trackAdShow();
}
