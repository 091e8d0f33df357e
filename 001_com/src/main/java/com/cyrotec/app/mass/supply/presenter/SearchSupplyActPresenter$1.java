/*
 * Handles a supply search result for SearchSupplyActPresenter. It dismisses the loading dialog and
 * stamps the response with the requested start offset. On a refresh it reconciles the selected tab
 * between the server's options, the request entity and the presenter before handing the data to
 * the view. A changed tab is written identically into entity.selected, presenter.selectedTab and
 * presenter.savedTab, and presenter.fallbackTab is set to the tab the request was made for. A
 * failure shows the supply error for the entity.
 */
package com.cyrotec.app.mass.supply.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class SearchSupplyActPresenter$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SearchSupplyActPresenter presenter;
    final SupplyOptionEntity entity;
    /**
     * Offset of the requested page, copied onto the response before the view sees it.
     */
    final int start;
    final boolean refresh;
    /**
     * Tab in effect when the request was made; becomes presenter.fallbackTab whenever a refresh
     * changes the selection.
     */
    final String tab;

    SearchSupplyActPresenter$1(SearchSupplyActPresenter presenter, SupplyOptionEntity entity, int start, boolean refresh, String tab) {
        super();
        this.presenter = presenter;
        this.entity = entity;
        this.start = start;
        this.refresh = refresh;
        this.tab = tab;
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
        }, this, changeQuickRedirect, false, 5720, new Class[]{
                Integer.TYPE, java.lang.String.class, Header[].class
        }, Void.TYPE).isSupported) {
            return;
        } else {
            // Reads presenter.selectedTab at failure time rather than the captured tab.
            presenter.view.showSupplyError(entity, presenter.selectedTab);
            return;
        }
    }

    public void handleResponse(IAPIRequest request, final com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse response) {
        if (PatchProxy.proxy(new Object[]{
                request, response
        }, this, changeQuickRedirect, false, 5721, new Class[]{
                com.cyrotec.app.internet.api.IAPIRequest.class, com.cyrotec.app.mass.supply.api.SearchApi.SearchSupplyResponse.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Dismissed before the null check, so the dialog closes even when response is null and
        // nothing else happens.
        DialogHelper.dismissDialog();
        if (response != null) {
            response.start = start;
            if (refresh) {
                // A non-empty server tab wins: it is resolved against tabs_data through
                // access$8500 and adopted unconditionally, even when the result equals the old
                // selection or is null.
                if (response.options != null && response.options.selected != null && !TextUtils.isEmpty(response.options.selected)) {
                    String resolvedSelected = SearchSupplyActPresenter.access$8500(presenter, response.options.selected, response.tabs_data);

                    presenter.fallbackTab = tab;
                    entity.selected = resolvedSelected;
                    presenter.selectedTab = resolvedSelected;
                    presenter.savedTab = resolvedSelected;
                    presenter.view.onSelectedTabChanged(presenter.selectedTab);
                } else {
                    // Otherwise the entity's own selection is resolved, and state changes only for
                    // a non-null, different result. Example: entity.selected "A" resolving to "B"
                    // sets all three fields to "B" and notifies the view; resolving to "A" changes
                    // nothing.
                    String resolvedSelected = SearchSupplyActPresenter.access$8500(presenter, entity.selected, response.tabs_data);
                    if (resolvedSelected != null && !resolvedSelected.equals(entity.selected)) {
                        entity.selected = resolvedSelected;
                        presenter.fallbackTab = tab;
                        presenter.selectedTab = resolvedSelected;
                        presenter.savedTab = resolvedSelected;
                        presenter.view.onSelectedTabChanged(presenter.selectedTab);
                    }
                }
                // A refresh never leaves selectedTab null; if the server's tab resolved to null,
                // entity.selected still stays null.
                if (presenter.selectedTab == null) {
                    presenter.selectedTab = "";
                }
            }

            //保存选中的tab到SelectedUtil中
            SelectedUtil.getInstance().setTradeType(presenter.selectedTab);
            // Runs for refresh and paging alike, after start has been set on the response.
            presenter.view.showSupplyData(entity, refresh, presenter.selectedTab, response);
        }
    }
}
