/*
 * Requests one page of quotes and reports the result to its view. A non-null response goes to
 * showQuotes together with the caller's refresh flag, and a failure goes to supplyDataGetError.
 */
package com.cyrotec.app.mass.supply.presenter;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.supply.api.SearchApi;

import org.apache.http.Header;

public class QuotesPresenter {
    public IView view;

    public QuotesPresenter(IView view) {

        this.view = view;
    }

    /**
     * start and limit go into the request. refresh is not sent; it is only handed back to
     * showQuotes with the result.
     */
    public void fetchQuotes(final boolean refresh, int start, int limit) {
        SearchApi.SearchQuotesBroadcast supplyRequest = new SearchApi.SearchQuotesBroadcast(start, limit);

        APIFactory.getApiInstance(view).fetch(supplyRequest, new APICallback<SearchApi.SearchSupplyResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, SearchApi.SearchSupplyResponse response) {
                // A null response triggers no callback at all, so the view hears of neither
                // success nor error.
                if (response != null)
                    view.showQuotes(refresh, response);
            }

            @Override
            public void failedResponse(int iErrorCode, String strErrorMessage, Header[] headers) {
                view.supplyDataGetError();
            }
        });
    }


    public interface IView {
        /**
         * 加载数据成功
         */
        void showQuotes(boolean isRefresh, SearchApi.SearchSupplyResponse response);

        /**
         * 加载数据失败
         */
        void supplyDataGetError();
    }
}
