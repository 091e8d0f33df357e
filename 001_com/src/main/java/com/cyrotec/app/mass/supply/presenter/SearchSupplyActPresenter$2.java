/*
 * Handles a supply search result for SearchSupplyActPresenter with the same tab reconciliation as
 * a refresh search, but without touching any dialog. After the view has received the page, the
 * returned options are cached on the presenter. When the callback was built with fetchLogId true,
 * it also reads the X-Logid header and starts presenter.fetchSearchList with it. A failure shows
 * the supply error for the entity and the presenter's current tab.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;

import org.apache.http.Header;

public class SearchSupplyActPresenter$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SearchSupplyActPresenter presenter;
    final SupplyOptionEntity entity;
    final int start;
    final boolean refresh;
    final String tab;
    /**
     * When false, options are still cached but no follow-up list fetch is started.
     */
    final boolean fetchLogId;

    SearchSupplyActPresenter$2(SearchSupplyActPresenter presenter, SupplyOptionEntity entity, int start, boolean refresh, String tab, boolean fetchLogId) {
        super();
        this.presenter = presenter;
        this.entity = entity;
        this.start = start;
        this.refresh = refresh;
        this.tab = tab;
        this.fetchLogId = fetchLogId;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleResponse(request, (SearchApi.SearchSupplyResponse) response);
        return;
    }

    @Override
    public void failedResponse(int httpStatus, String errordesc, Header headers[]) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(httpStatus), errordesc, headers
        }, this, changeQuickRedirect, false, 5722, new Class[]{
                Integer.TYPE, java.lang.String.class, Header[].class
        }, Void.TYPE).isSupported) {
            return;
        } else {
            presenter.view.showSupplyError(entity, presenter.selectedTab);
            return;
        }
    }

    public void handleResponse(IAPIRequest request, final com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse response) {
        if (PatchProxy.proxy(new Object[]{
                request, response
        }, this, changeQuickRedirect, false, 5723, new Class[]{
                com.cyrotec.app.internet.api.IAPIRequest.class, com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse.class
        }, Void.TYPE).isSupported) {
            return;
        }
        if (response != null) {
            response.start = start;
            if (refresh) {
                // There is no emptiness check here: an empty selected string from the server is
                // also resolved and adopted.
                if (response.options != null && response.options.selected != null) {
                    String resolvedSelected = SearchSupplyActPresenter.access$8500(presenter, response.options.selected, response.tabs_data);
                    presenter.fallbackTab = tab;
                    entity.selected = resolvedSelected;
                    presenter.selectedTab = resolvedSelected;
                    presenter.savedTab = resolvedSelected;
                    presenter.view.onSelectedTabChanged(presenter.selectedTab);
                } else {
                    // Falls back to the entity's selection and updates shared state only if
                    // resolution yields a different, non-null tab.
                    String resolvedSelected = SearchSupplyActPresenter.access$8500(presenter, entity.selected, response.tabs_data);
                    if (resolvedSelected != null && !resolvedSelected.equals(entity.selected)) {
                        presenter.fallbackTab = tab;
                        entity.selected = resolvedSelected;
                        presenter.selectedTab = resolvedSelected;
                        presenter.savedTab = resolvedSelected;
                        presenter.view.onSelectedTabChanged(presenter.selectedTab);
                    }
                }
                // A refresh never leaves selectedTab null; a null resolution becomes "".
                if (presenter.selectedTab == null) {
                    presenter.selectedTab = "";
                }
            }
            // Stored and shown on every non-null response, whether or not it is a refresh.
            SelectedUtil.getInstance().setTradeType(presenter.selectedTab);
            presenter.view.showSupplyData(entity, refresh, presenter.selectedTab, response);

            // Without options both the caching and the follow-up fetch are skipped, so
            // supplyOption keeps its previous value.
            if (response.options != null) {
                presenter.supplyOption = response.options;
                if (fetchLogId) {
                    // getHeaders is inherited from APICallback and reads a header of this
                    // response.
                    String logid = getHeaders("X-Logid");
                    // A missing header becomes "", so fetchSearchList never receives null from
                    // here.
                    presenter.fetchSearchList(logid == null ? "" : logid);
                }
            }
        }
    }
}
