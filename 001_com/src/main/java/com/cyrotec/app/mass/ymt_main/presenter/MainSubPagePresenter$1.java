/*
 * Passes a main-page SKU list reply to the presenter's view, together with the title entity fixed
 * when this callback was created, and then turns off the view's loading state.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.manager.MainPageController;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;

public class MainSubPagePresenter$1 implements MainPageController.GetMainPageDataCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainSubPagePresenter presenter;
    final MainPageListTitleEntity val$titleEntity;

    MainSubPagePresenter$1(MainSubPagePresenter mainSubPagePresenter, MainPageListTitleEntity mainPageListTitleEntity) {
        this.presenter = mainSubPagePresenter;
        this.val$titleEntity = mainPageListTitleEntity;
    }

    @Override // com.cyrotec.app.mass.ymt_main.manager.MainPageController.GetMainPageDataCallback
    public void onResult(YmtResponse ymtResponse) {
        // If a hot patch is registered on changeQuickRedirect and reports this call as supported,
        // the patch has already handled it and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{ymtResponse}, this, changeQuickRedirect, false, 15219, new Class[]{YmtResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        MainPageApi.MainPageSkuListResponse mainPageSkuListResponse = (MainPageApi.MainPageSkuListResponse) ymtResponse;
        // With no view attached, the reply is dropped and the loading flag is left untouched.
        if (this.presenter.view != null) {
            this.presenter.view.showSkuList(mainPageSkuListResponse, this.val$titleEntity, false);
            this.presenter.view.setLoading(false);
        }
    }
}
