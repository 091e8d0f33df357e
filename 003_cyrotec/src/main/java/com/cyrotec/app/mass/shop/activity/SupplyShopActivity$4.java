/*
 * Handles one page of the shop-info request. The activity owns the list, adapter, page counter and
 * loading flag. On success and on failure this callback clears loading and the progress dialog. It
 * then either shows the shop info for an empty first page or appends the page of supplies and
 * advances pageIndex. A ClassCastException while reading the response is reported to EventHandler
 * and uploaded as a crash log that names both class loaders.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.shop.api.SupplyApi;
import com.cyrotec.app.util.UploadExceptionUtils;

import org.apache.http.Header;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupplyShopActivity$4 extends APICallback<SupplyApi.ShopInfoResponse>
{
  private static JoinPoint.StaticPart innerCastCatch;
  private static JoinPoint.StaticPart outerCastCatch;
  final SupplyShopActivity activity;
  /**
   * Page number the request was made for; only page 0 gets the empty-first-page handling.
   */
  final int page;

  static
  {
    initJoinPoints();
  }

  SupplyShopActivity$4(SupplyShopActivity activity, int page)
  {
    super();
    this.activity = activity;
    this.page = page;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SupplyShopActivity.java", SupplyShopActivity$4.class);
    innerCastCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.shop.activity.SupplyShopActivity$4", "java.lang.ClassCastException", "e"), 351);
    outerCastCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.shop.activity.SupplyShopActivity$4", "java.lang.ClassCastException", "e"), 351);
  }

  public void completedResponse(IAPIRequest request, IAPIResponse response)
  {
    onShopInfoLoaded(request, (SupplyApi.ShopInfoResponse) response);
  }

  public void onShopInfoLoaded(IAPIRequest request, SupplyApi.ShopInfoResponse response)
  {
    activity.loading = false;
    activity.dismissProgressDialog();
    // An error status leaves the list, counter and shop info untouched; only loading and the
    // dialog were reset above.
    if (!response.isStatusError())
    {
      ClassCastException error;
      handled:
      {
        try
        {
          // 第一次获取，无供应信息的情况
          if ((response.getSupplies().size() == 0) && (page == 0))
          {
            // Example: page 0 with an empty supply list shows the shop info and returns, so
            // pageIndex and hasMoreSupplies keep their previous values.
            SupplyShopActivity.showShopInfoOf(activity, response);
            return;
          }
        }
        catch (ClassCastException e)
        {
          error = e;
          // Leaving the labelled block skips the append step and goes straight to the report below
          // it.
          break handled;
        }
        try
        {
          activity.customerInfoView.setAssessmentNum(response.getAssessment_num());
          activity.supplyList.addAll(response.getSupplies());
          activity.supplyAdapter.notifyDataSetChanged();
          // A full page of 20 means more may follow. For example, 20 items sets it true and 7 sets
          // it false. An empty later page sets it false while pageIndex still advances.
          activity.hasMoreSupplies = response.getSupplies().size() == 20;
          activity.pageIndex++;
          SupplyShopActivity.updateShopInfoOf(activity, response);
          return;
        }
        catch (ClassCastException e)
        {
          // A cast failure here is reported through the inner join point, then reported again
          // below, since control falls out of the labelled block.
          error = e;
          JoinPoint point = Factory.makeJP(innerCastCatch, this, null, e);
          EventHandler.aspectOf().beforeException(point);
        }
      }
      JoinPoint point = Factory.makeJP(outerCastCatch, this, null, error);
      EventHandler.aspectOf().beforeException(point);
      // Wraps the cause with the activity's class loader and the response's class loader, so the
      // uploaded log shows which loaders were involved.
      RuntimeException hookException = new RuntimeException("currentClassloader: " + String.valueOf(activity.getClassLoader())
          + " case classloader: " + response.getClass().getClassLoader(), error);
      UploadExceptionUtils.getInstance().uploadCrashLog(hookException);
    }
  }

  public void failedResponse(int statusCode, String errorMessage, Header[] headers)
  {
    // On failure nothing is appended and pageIndex stays unchanged.
    activity.loading = false;
    activity.dismissProgressDialog();
  }
}
