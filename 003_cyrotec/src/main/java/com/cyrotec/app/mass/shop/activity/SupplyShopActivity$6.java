/*
 * Receives the Boolean from the phone-book add and releases the add subscription. It stores the
 * result as the follow state, then posts SupplyShopActivity$6$1 through the activity's
 * runOnUiThread.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.pluginConnector.SimpleEventCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupplyShopActivity$6 extends SimpleEventCallback<Boolean>
{
  private static JoinPoint.StaticPart unsubscribeCatch = null;
  final SupplyShopActivity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SupplyShopActivity.java", SupplyShopActivity$6.class);
    unsubscribeCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.shop.activity.SupplyShopActivity$6", "java.lang.Throwable", "<missing>"), 568);
  }

  SupplyShopActivity$6(SupplyShopActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onCallback(Object result)
  {
    onAddResult((Boolean) result);
  }

  public void onAddResult(Boolean result)
  {
    // Any Throwable from unsubscribing, a null subscription included, is reported to EventHandler
    // and then ignored, and the field stays set.
    try
    {
      activity.phoneBookAddSubscription.unsubscribe();
      activity.phoneBookAddSubscription = null;
    }
    catch (Throwable e)
    {
      JoinPoint point = Factory.makeJP(unsubscribeCatch, this, null, e);
      EventHandler.aspectOf().beforeException(point);
    }
    // Set before the UI post so the runnable's refresh reads the new value. On failure the flag
    // becomes false, but the button is not redrawn.
    activity.isFollowed = result;
    activity.runOnUiThread(new SupplyShopActivity$6$1(this, result));
  }
}
