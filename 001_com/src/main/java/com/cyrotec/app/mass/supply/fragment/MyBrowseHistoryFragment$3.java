/*
 * Handles the reply to a browse-history request started by the fragment. Both outcomes dismiss the
 * progress dialog and clear loadingMore, so the scroll listener may request again. On a non-error
 * reply it stores the requested ids, copies each entity's dateKey into the matching result item's
 * added_time, and hands the list to updateSupplyList. A refresh that gets no result empties the
 * shown list instead.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;

import org.apache.http.Header;

public class MyBrowseHistoryFragment$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyBrowseHistoryFragment fragment;
    /**
     * Ids sent in this request, saved on the fragment only after a non-error reply.
     */
    final Long[] supplyIds;
    /**
     * Passed to updateSupplyList; when the result is null, it decides whether the shown list is
     * emptied.
     */
    final boolean refresh;

    MyBrowseHistoryFragment$3(MyBrowseHistoryFragment fragment, Long[] supplyIds, boolean refresh) {
       super();
       this.fragment = fragment;
       this.supplyIds = supplyIds;
       this.refresh = refresh;
    }

    @Override
    public void completedResponse(IAPIRequest apiRequest, IAPIResponse apiResponse) {
       if (PatchProxy.proxy(new Object[]{apiRequest, apiResponse}, this, changeQuickRedirect, false, 5570,
               new Class[]{IAPIRequest.class, IAPIResponse.class}, void.class).isSupported) {
          return;
       }
       DialogHelper.dismissProgressDialog();
       SupplyApi.BrowseHistoryResponse response = (SupplyApi.BrowseHistoryResponse) apiResponse;
       if (!apiResponse.isStatusError()) {
          this.fragment.lastRequestedIds = this.supplyIds;
          if (response.result != null && response.result.size() >= 0) {
             this.fragment.recyclerView.setVisibility(0);

             // Result item i pairs with historyEntities at offset + i, so with offset 20 the item
             // at index 3 takes entity 23's dateKey. Only items whose added_time is already set
             // are overwritten, and historyEntities must hold at least offset plus result size
             // entries.
             for (int index = 0; index < response.result.size(); index++) {
                if (response.result.get(index) != null && response.result.get(index).added_time != null) {
                   response.result.get(index).added_time = this.fragment.historyEntities
                           .get(this.fragment.offset + index).dateKey;
                }
             }

             this.fragment.updateSupplyList(this.refresh, response.result);
             this.fragment.loadingMore = false;
          } else if (this.refresh) {
             this.fragment.supplyItems.clear();
             this.fragment.adapter.updateItems(this.fragment.supplyItems, false);
             this.fragment.loadingMore = false;
          }
       }
       // Reached on status errors too, so an error reply never leaves paging blocked.
       this.fragment.loadingMore = false;
    }

    @Override
    public void failedResponse(int errorCode, String message, Header[] headers) {
       if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), message, headers}, this, changeQuickRedirect,
               false, 5571, new Class[]{int.class, String.class, Header[].class}, void.class).isSupported) {
          return;
       }
       // A failure closes the dialog and allows further loads; the list stays as it was.
       DialogHelper.dismissProgressDialog();
       this.fragment.loadingMore = false;
    }
}
