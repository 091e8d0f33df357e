/*
 * Delivers the result of a supply data request made by SearchSupplyOptionPresenter for one
 * SupplyOptionEntity. A completed response is stored as the presenter's cachedResponse and handed
 * to view.supplyDataGeted with the entity's selected tab. A failure reports supplyDataGetError for
 * that tab. Both paths first let PatchProxy.proxy take the call and return if it reports
 * isSupported.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;

import org.apache.http.Header;

public class SearchSupplyOptionPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SearchSupplyOptionPresenter presenter;
    /**
     * Request entity; its selected value is read when the callback fires, not when it was created.
     */
    final SupplyOptionEntity entity;

    SearchSupplyOptionPresenter$1(SearchSupplyOptionPresenter presenter, SupplyOptionEntity entity) {
        super();
        this.presenter = presenter;
        this.entity = entity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{
                request, response
        }, this, changeQuickRedirect, false, 5726, new Class[]{
                com.cyrotec.app.internet.api.IAPIRequest.class, com.cyrotec.app.internet.api.IAPIResponse.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Cached before the view call, so the cache already holds this response when
        // supplyDataGeted runs; with no null check, a null response replaces the cache too.
        presenter.cachedResponse = response;
        presenter.view.supplyDataGeted(entity, response, true, entity.selected);
    }

    @Override
    public void failedResponse(int httpStatus, String errordesc, Header headers[]) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(httpStatus), errordesc, headers
        }, this, changeQuickRedirect, false, 5727, new Class[]{
                Integer.TYPE, java.lang.String.class, Header[].class
        }, Void.TYPE).isSupported) {
            return;
        } else {
            presenter.view.supplyDataGetError(entity.selected);
            return;
        }
    }
}
