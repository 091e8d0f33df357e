/*
 * Loads a supply list for one category page by page, 20 items per request, and reports each answer
 * or failure to the view. pageOffset moves forward only after a non-empty page. type records the
 * latest requested category, so an answer for an older category becomes an error callback instead.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

import java.util.ArrayList;

import org.apache.http.Header;

public class MainSupplyListPresenter {

    IView view;
    /**
     * Offset of the next page: 0, then 20, 40 and so on as non-empty pages arrive.
     */
    private int pageOffset = 0;
    int pageSize = 20;
    /**
     * The category whose list is shown. An answer for another category is dropped.
     */
    private int type;

    public MainSupplyListPresenter(IView view) {
        this.view = view;
    }

    public void loadSupplyList(final boolean isFirstTimeAccessTheList, final boolean onlyPullDownOrBottom, final int type, String entryKey) {
        this.type = type;
        // A first access restarts at 0. A load-more while the offset is still 0 means no page has
        // yet come back with items, so it reports an error without asking the server.
        if (isFirstTimeAccessTheList) {
            pageOffset = 0;
        } else if (pageOffset == 0) {
            //本是读更多页面，显示没有加载到更多
            view.supplyDataGetError();
            return;
        }

        MainPageApi.MainSupplyRequest request = new MainPageApi.MainSupplyRequest(pageOffset, pageSize, type, entryKey);

        APIFactory.getApiInstance(view).fetch(request, new APICallback<MainPageApi.MainSupplyResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, MainPageApi.MainSupplyResponse response) {
                // The list moved to another category while this request was out: its answer
                // neither pages nor fills that list, and only the loading indicators stop.
                if (type != MainSupplyListPresenter.this.type) {
                    view.supplyDataGetError();
                    return;
                }
                ArrayList<SupplyItemInSupplyListEntity> dataList = response.result;
                if (dataList != null && !dataList.isEmpty()) {
                    // An empty page leaves the offset as it was, so the next load-more asks for
                    // the same page again.
                    pageOffset += pageSize;
                }

                // The view gets the answer after the offset is advanced, so getPageOffset already
                // points at the following page.
                view.onSupplyListLoaded(isFirstTimeAccessTheList, onlyPullDownOrBottom, response);
            }

            @Override
            public void failedResponse(int i, String s, Header[] headers) {
                view.supplyDataGetError();
            }
        });

    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    /**
     * Changing the type here also makes any request still in flight for the old type end in
     * supplyDataGetError.
     */
    public void setType(int type) {
        this.type = type;
    }

    public interface IView {
        void onSupplyListLoaded(boolean isFirstReq, boolean readOnly, MainPageApi.MainSupplyResponse response);

        void supplyDataGetError();
    }
}
