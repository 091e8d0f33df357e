/*
 * Empty package-private class with one no-argument constructor and no state.
 */
package com.cyrotec.app.mass.ymt_main.view;

class MainPageThumBannerView$1 {
    MainPageThumBannerView$1() {
    }
}
