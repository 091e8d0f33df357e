/*
 * Relays the controller's sub-page dynamic data lifecycle to the presenter. onPrepare and onError
 * map to the view's load-start and error calls, and onDataStart does nothing past the patch check.
 * Popup sets go to the shared MainPagePopupManager. onPopupShow starts the logged-in bottom rocket
 * fetch, but only when the flag given at construction is true.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.MainPageControllerV2;

import java.util.HashSet;

public class NewMainPagePresenterV3$3 implements MainPageControllerV2.GetMainSubPageDynamicDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPagePresenterV3 presenter;
    /**
     * When false, popup show events never start a fetch.
     */
    final boolean refreshOnDismiss;

    NewMainPagePresenterV3$3(NewMainPagePresenterV3 newMainPagePresenterV3, boolean z) {
        this.presenter = newMainPagePresenterV3;
        this.refreshOnDismiss = z;
    }

    @Override
    public void onDataStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
    }

    @Override
    public void onError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view may be null when the callback arrives, so both view calls check it first.
        if (this.presenter.view != null) {
            this.presenter.view.getDataError();
        }
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter.view != null) {
            this.presenter.view.onLoadStart();
        }
    }

    @Override
    public void onPopupShow(boolean z) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch proxy's argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15300, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fetches only when no popup is shown. For example, refreshOnDismiss true with z false
        // calls fetchBottomRocketIfLogged, while z true does nothing.
        if (this.refreshOnDismiss && !z) {
            this.presenter.fetchBottomRocketIfLogged();
        }
    }

    @Override
    public void onPopupList(HashSet<PopupEntry> hashSet) {
        if (PatchProxy.proxy(new Object[]{hashSet}, this, changeQuickRedirect, false, 15301, new Class[]{HashSet.class}, Void.TYPE).isSupported) {
            return;
        }
        MainPagePopupManager.getInstance().addPopupSet(hashSet);
    }
}
