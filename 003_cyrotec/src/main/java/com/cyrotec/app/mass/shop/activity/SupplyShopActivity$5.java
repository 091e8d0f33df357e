/*
 * Receives the Boolean from the phone-book removal, releases the removal subscription, and inverts
 * the result into the follow state. It then posts the UI update through SupplyShopActivity$5$1.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.pluginConnector.SimpleEventCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupplyShopActivity$5 extends SimpleEventCallback<Boolean>
{
  private static JoinPoint.StaticPart unsubscribeCatch = null;
  final SupplyShopActivity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SupplyShopActivity.java", SupplyShopActivity$5.class);
    unsubscribeCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.shop.activity.SupplyShopActivity$5", "java.lang.Throwable", "<missing>"), 540);
  }

  SupplyShopActivity$5(SupplyShopActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onCallback(Object result)
  {
    onRemoveResult((Boolean) result);
  }

  public void onRemoveResult(Boolean result)
  {
    // Unsubscribe failures, a null subscription included, are reported to EventHandler and
    // swallowed; the removal result is still applied.
    try
    {
      activity.phoneBookRemoveSubscription.unsubscribe();
      activity.phoneBookRemoveSubscription = null;
    }
    catch (Throwable e)
    {
      JoinPoint point = Factory.makeJP(unsubscribeCatch, this, null, e);
      EventHandler.aspectOf().beforeException(point);
    }
    // true means the removal succeeded, so the shop is no longer followed. !result unboxes, so a
    // null result throws here before any UI update is posted.
    activity.isFollowed = !result;
    // View updates go through runOnUiThread, so they run on the main thread whichever thread
    // delivers this callback.
    activity.getActivity().runOnUiThread(new SupplyShopActivity$5$1(this, result));
  }
}
