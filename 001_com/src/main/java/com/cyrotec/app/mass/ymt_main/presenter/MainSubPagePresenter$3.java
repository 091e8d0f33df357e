/*
 * Hands a parsed main-page structure entity to the presenter's view so it can show the page
 * structure; nothing happens when no view is attached.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.ymt_main.manager.MainPageController;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

public class MainSubPagePresenter$3 implements MainPageController.ParseDynamicDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainSubPagePresenter presenter;

    MainSubPagePresenter$3(MainSubPagePresenter mainSubPagePresenter) {
        this.presenter = mainSubPagePresenter;
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.ParseDynamicDataCallback
    public void onParsed(MainPageDataPageStructEntity structEntity) {
        // If a patch on changeQuickRedirect reports the call as supported, it has run instead of
        // this body.
        if (PatchProxy.proxy(new Object[]{structEntity}, this, changeQuickRedirect, false, 15221, new Class[]{MainPageDataPageStructEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter.view != null) {
            this.presenter.view.showPageStruct(structEntity);
        }
    }
}
