/*
 * Forwards the static data entity for a main sub-page to the presenter's view. Only onEntityReady
 * acts; the error, popup-change and start notices are received and ignored.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.manager.MainPageController;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;

public class MainSubPagePresenter$2 implements MainPageController.GetMainSubPageDynamicDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainSubPagePresenter presenter;

    MainSubPagePresenter$2(MainSubPagePresenter mainSubPagePresenter) {
        this.presenter = mainSubPagePresenter;
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback
    public void onEntityReady(MainPageStaticDataEntity entity) {
        // A patch on changeQuickRedirect that reports this call as supported runs in place of this
        // body, and the view is not touched.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15220, new Class[]{MainPageStaticDataEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no view attached the entity is discarded rather than shown.
        if (this.presenter.view != null) {
            this.presenter.view.showStaticData(entity);
        }
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback
    public void onError() {
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback
    public void onPopupChanged(boolean isDismiss) {
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainSubPageDynamicDataCallback
    public void onStarted() {
    }
}
