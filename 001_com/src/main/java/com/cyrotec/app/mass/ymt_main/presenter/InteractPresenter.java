/*
 * Loads the interaction tab list for the current page and hands it to the attached view.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.contract.InteractContract;

public class InteractPresenter extends com.cyrotec.app.plugin.common.mvp.BasePresenter<InteractContract.View> implements InteractContract.Presenter {

    @Override
    public void loadTabList() {
        API.fetchInPage(new MainPageApi.getInteractTabRequest(), new APICallback<MainPageApi.InteractTabResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.InteractTabResponse response) {
                // Tabs reach the view only when the response has no status error, carries a result
                // and a view is still attached; otherwise nothing is reported, and no failure
                // callback is overridden here.
                if (!response.isStatusError() && response.result != null && mView != null) {
                    mView.showTabList(response.result);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }
}
