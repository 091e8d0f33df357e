/*
 * Loads supply search results and keeps the chosen tab ("selected") consistent between the caller,
 * the server and the view. fetchSupply sends a quotes request when selected is one of the two
 * quote types and a general supply request otherwise. On a refresh, the server's tab or the
 * caller's tab is checked against the returned tabs with findMatchingTab, and a resolved tab is
 * written into selected, lastSelected, the caller's option entity and the view. The general branch
 * also stores the response options, which fetchWindows and fetchPurchaseHalf need, and can start
 * fetchWindows itself.
 */
package com.cyrotec.app.mass.supply.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SearchWindowsEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.plugin.common.entity.SupplyWindowEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import java.util.List;

import org.apache.http.Header;

public class SearchSupplyActPresenter {

    /**
     * These two values send fetchSupply down the quotes request instead of the general supply
     * request.
     */
    public static final String TYPE_QUOTES = "quotes";
    public static final String TYPE_ROWS_QUOTES = "rowsQuotes";
    public IView view;
    /**
     * Set at the start of every fetchSupply and replaced when a refresh resolves a tab.
     */
    @Nullable
    public String selected;
    /**
     * Tab written by the last refresh that resolved one; resolveSelected compares the outgoing
     * value against it.
     */
    @Nullable
    public String lastSelected;
    /**
     * The selected argument of the fetchSupply call whose refresh last resolved a tab.
     */
    @Nullable
    public String fallbackSelected;
    /**
     * Filled by fetchWindows from entries styled hot_sale; the field below takes
     * purchase_intenion_window entries.
     */
    @Nullable
    public SearchWindowsEntity hotSaleWindow;
    @Nullable
    public SearchWindowsEntity purchaseIntentionWindow;

    /**
     * Options from the last general supply response that had them; fetchWindows and
     * fetchPurchaseHalf return early while this is null.
     */
    @Nullable
    public SupplyOptionEntity options;

    public SearchSupplyActPresenter(IView view) {

        this.view = view;
    }

    /**
     * Sends the value as is for a refresh, a null value or a value other than lastSelected, and
     * sends fallbackSelected otherwise. Example: with lastSelected "b" and fallbackSelected "a", a
     * paging call with "b" sends "a", a refresh with "b" sends "b", and a call with "c" sends "c".
     */
    private String resolveSelected(String selected, boolean refresh) {
        if (refresh || selected == null || !selected.equals(lastSelected)) {
            return selected;
        }
        return fallbackSelected;
    }

    /**
     * Returns currentSelected when tabs is null or empty, or when some tab's
     * displayDesc.titleSelected equals it. Otherwise it returns the top-level titleSelected of the
     * first tab that has a display title, or null if none has one. Example: display titles "x" and
     * "y" with current "y" give "y"; current "z" gives the first tab's titleSelected.
     */
    private String findMatchingTab(String currentSelected, @Nullable List<TabEntity> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            return currentSelected;
        }

        String fallback = null;
        for (TabEntity tab : tabs) {
            // A tab without a display title can neither match nor provide the fallback.
            if (tab == null || tab.displayDesc == null || tab.displayDesc.titleSelected == null) {
                continue;
            }

            if (tab.displayDesc.titleSelected.equals(currentSelected)) {
                return currentSelected;
            }

            // Only the first usable tab provides the fallback; later tabs are only checked for a
            // match.
            if (fallback == null) {
                fallback = tab.titleSelected;
            }
        }

        return fallback;
    }


    /**
     * start is copied onto the response. isFirstCount, broadcastType and otherSupplyIds only
     * matter in the non-quotes branch.
     */
    public void fetchSupply(final boolean refresh,
                            final int start, int limit, final String sort, final SupplyOptionEntity supplyOption, final String selected, final boolean isFirstCount, String broadcastType, String otherSupplyIds) {
        this.selected = selected;
        // Both quote types use the quotes request, which carries no broadcast type and no other
        // supply ids.
        if (selected.equals(TYPE_QUOTES) || this.selected.equals(TYPE_ROWS_QUOTES)) {
            SearchApi.SearchQuotesRequest supplyRequest = new SearchApi.SearchQuotesRequest(start, limit, sort, supplyOption, resolveSelected(selected, refresh));

            APIFactory.getApiInstance(view).fetch(supplyRequest, new APICallback<SearchApi.SearchSupplyResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchSupplyResponse response) {
                    // Runs before the null check, so the dialog closes even when the response is
                    // null.
                    DialogHelper.dismissDialog();
                    if (response != null) {
                        response.start = start;
                        // On a refresh, a non-empty server tab takes priority. It is matched
                        // against tabs_data and always pushed to the view, even when unchanged,
                        // and the caller's original value becomes fallbackSelected.
                        if (refresh && response.options != null && !TextUtils.isEmpty(response.options.selected)) {
                            String filterSelected = findMatchingTab(response.options.selected, response.tabs_data);
                            SearchSupplyActPresenter.this.fallbackSelected = selected;
                            // Writes into the caller's option entity, which is then handed back in
                            // onSupplyDataLoaded.
                            supplyOption.selected = filterSelected;
                            SearchSupplyActPresenter.this.selected = filterSelected;
                            SearchSupplyActPresenter.this.lastSelected = filterSelected;
                            view.onSelectedChanged(filterSelected);
                        } else if (refresh) {
                            String filterSelected = findMatchingTab(supplyOption.selected, response.tabs_data);
                            if (filterSelected != null && !filterSelected.equals(supplyOption.selected)) {
                                supplyOption.selected = filterSelected;
                                SearchSupplyActPresenter.this.fallbackSelected = selected;
                                SearchSupplyActPresenter.this.selected = filterSelected;
                                SearchSupplyActPresenter.this.lastSelected = filterSelected;
                                view.onSelectedChanged(filterSelected);
                            }
                        }
                        // After a refresh, a null resolved tab (no usable tab found) becomes an
                        // empty string before it reaches SelectedUtil and the view.
                        if (refresh && SearchSupplyActPresenter.this.selected == null) {
                            SearchSupplyActPresenter.this.selected = "";
                        }
                        SelectedUtil.getInstance().setSelectedType(SearchSupplyActPresenter.this.selected);
                        view.onSupplyDataLoaded(supplyOption, refresh, SearchSupplyActPresenter.this.selected, response);
                    }
                }

                @Override
                public void failedResponse(int iErrorCode, String strErrorMessage, Header[] headers) {
                    // Reports the presenter's current selected field, which a refresh may already
                    // have replaced, rather than the argument.
                    view.onSupplyDataError(supplyOption,SearchSupplyActPresenter.this.selected);
                }
            });


        } else {

            SearchApi.SearchSupplyMVPRequest supplyRequest = new SearchApi.SearchSupplyMVPRequest(start, limit, sort, supplyOption, resolveSelected(selected, refresh), broadcastType, otherSupplyIds);

            APIFactory.getApiInstance(view).fetch(supplyRequest, new APICallback<SearchApi.SearchSupplyResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchSupplyResponse response) {
                    if (response != null) {
                        response.start = start;
                        if (refresh) {
                            // Unlike the quotes branch, an empty server tab counts as present here
                            // and goes through findMatchingTab.
                            if (response.options != null && response.options.selected != null) { // 服务端已有默认选中的tab
                                String filterSelected = findMatchingTab(response.options.selected, response.tabs_data);
                                SearchSupplyActPresenter.this.fallbackSelected = selected;
                                supplyOption.selected = filterSelected;
                                SearchSupplyActPresenter.this.selected = filterSelected;
                                SearchSupplyActPresenter.this.lastSelected = filterSelected;
                                view.onSelectedChanged(filterSelected);
                            } else { // 服务端没有传，使用传入的选中tab
                                String filterSelected = findMatchingTab(supplyOption.selected, response.tabs_data);
                                if (filterSelected != null && !filterSelected.equals(supplyOption.selected)) {
                                    SearchSupplyActPresenter.this.fallbackSelected = selected;
                                    supplyOption.selected = filterSelected;
                                    SearchSupplyActPresenter.this.selected = filterSelected;
                                    SearchSupplyActPresenter.this.lastSelected = filterSelected;
                                    view.onSelectedChanged(filterSelected);
                                }
                            }
                        }
                        if (refresh && SearchSupplyActPresenter.this.selected == null) {
                            SearchSupplyActPresenter.this.selected = "";
                        }
                        SelectedUtil.getInstance().setSelectedType(SearchSupplyActPresenter.this.selected);
                        view.onSupplyDataLoaded(supplyOption, refresh, SearchSupplyActPresenter.this.selected, response);

                        // options is only overwritten by responses that contain options. Windows
                        // are fetched only when the caller set isFirstCount.
                        if (response.options != null) {
                            options = response.options;
                            if (isFirstCount) {
                                // The getHeaders value for X-Logid, or an empty string when it is
                                // null, is forwarded to the windows request.
                                String logId = getHeaders("X-Logid");
                                if (logId == null)
                                    logId = "";
                                fetchWindows(logId);
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int iErrorCode, String strErrorMessage, Header[] headers) {
                    view.onSupplyDataError(supplyOption,SearchSupplyActPresenter.this.selected);
                }
            });
        }
    }

    /**
     * Sorts the returned entries by style: hot_sale and purchase_intenion_window entries are kept
     * in fields, and little_icon entries with a result go straight to the view. Other and null
     * styles are ignored, the last entry of a repeated style wins, and failures are ignored.
     */
    public void fetchWindows(String logId) {
        if (options == null) {
            return;
        }

        SearchApi.SearchListRequest request = new SearchApi.SearchListRequest(options, logId);

        APIFactory.getApiInstance(view).fetch(request, new APICallback<SearchApi.SupplyOptionEntityResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, SearchApi.SupplyOptionEntityResponse response) {
                if (response != null && response.data != null) {
                    for (SearchWindowsEntity windowsEntity : response.data) {
                        if (windowsEntity.style != null && windowsEntity.style.equals("hot_sale")) {
                            hotSaleWindow = windowsEntity;
                        } else if (windowsEntity.style != null && windowsEntity.style.equals("purchase_intenion_window")) {
                            purchaseIntentionWindow = windowsEntity;
                        } else if (windowsEntity.style != null && windowsEntity.style.equals("little_icon")) {
                            if (windowsEntity.result != null) {
                                view.showLittleIcon(windowsEntity.result);
                            }
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int errorCode, String strErrorMessage, Header[] headers) {
            }

        });
    }

    /**
     * Sends the stored options' product_id. Neither outcome changes state or reaches the view.
     */
    public void fetchPurchaseHalf() {
        if (options == null) {
            return;
        }

        SearchApi.PurchaseHalfRequest request = new SearchApi.PurchaseHalfRequest(options.product_id);
        APIFactory.getApiInstance(view).fetch(request, new APICallback<SearchApi.PurchaseHalfResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, SearchApi.PurchaseHalfResponse response) {

            }

            @Override
            public void failedResponse(int iErrorCode, String strErrorMessage, Header[] headers) {
            }
        });
    }

    /**
     * When both are called for one response, onSelectedChanged comes before onSupplyDataLoaded.
     */
    public interface IView {
        /**
         * 加载数据成功
         */
        void onSupplyDataLoaded(SupplyOptionEntity supplyOptionEntity, boolean isRefresh, String selected, IAPIResponse response);

        /**
         * 更新选中状态
         */
        void onSelectedChanged(String selected);

        /**
         * 加载数据失败
         */
        void onSupplyDataError(SupplyOptionEntity supplyOptionEntity, String selected);

        /**
         * 展示小图标窗口
         */
        void showLittleIcon(SupplyWindowEntity entity);

    }
}
