/*
 * Callback for the supply-list request started by getData. It merges the returned items into the
 * activity's list through refreshData and closes the progress dialog on both success and failure.
 */
package com.cyrotec.app.mass.bid.activity;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.bid.api.SupplyApi;
import com.cyrotec.app.internet.api.APICallback;

import org.apache.http.Header;

class BidCreateActivity$3
  extends APICallback
{
  final BidCreateActivity activity;
  /**
   * True for a first-page load, which tells refreshData to replace or front-merge the list rather
   * than append to it.
   */
  final boolean isLoadFromHead;

  BidCreateActivity$3(BidCreateActivity activity, boolean isLoadFromHead)
  {
    super();
    this.activity = activity;
    this.isLoadFromHead = isLoadFromHead;
  }

  public void completedResponse(IAPIRequest paramIAPIRequest, IAPIResponse paramIAPIResponse)
  {
    handleSupplyListResponse(paramIAPIRequest, (SupplyApi.GetSupplyListRequestV5ResponseV5)paramIAPIResponse);
  }

  public void handleSupplyListResponse(IAPIRequest paramIAPIRequest, SupplyApi.GetSupplyListRequestV5ResponseV5 supplyResponse)
  {
    this.activity.dismissProgressDialog();
    if ((supplyResponse == null) || (supplyResponse.isStatusError())) {
      return;
    }
    // size() >= 0 holds for every list, so any non-null list, even an empty one, goes to
    // refreshData; the clearing branch below runs only when the list is null.
    if ((supplyResponse.list != null) && (supplyResponse.list.size() >= 0)) {
      this.activity.refreshData(this.isLoadFromHead, supplyResponse.list);
      return;
    }
    // With a null list on a first-page load, the shown items are cleared so that stale supplies
    // are not left on screen.
    if (this.isLoadFromHead)
    {
      this.activity.supplyItems.clear();
      this.activity.supplyAdapter.updateData(this.activity.supplyItems);
    }
  }

  @Override
  public void failedResponse(int paramInt, String paramString, Header[] paramArrayOfHeader)
  {
    this.activity.dismissProgressDialog();
  }
}
