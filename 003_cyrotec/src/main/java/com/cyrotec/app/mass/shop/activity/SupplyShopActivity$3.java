/*
 * Receives the Boolean from the activity's phone-book check, releases the stored check
 * subscription, then copies the result into the follow state and redraws the button.
 */
package com.cyrotec.app.mass.shop.activity;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.pluginConnector.SimpleEventCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupplyShopActivity$3 extends SimpleEventCallback<Boolean>
{
  /**
   * Describes the catch clause in onCheckResult; it is built once in the static initializer.
   */
  private static JoinPoint.StaticPart unsubscribeCatch = null;
  final SupplyShopActivity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SupplyShopActivity.java", SupplyShopActivity$3.class);
    unsubscribeCatch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.shop.activity.SupplyShopActivity$3", "java.lang.Throwable", "<missing>"), 300);
  }

  SupplyShopActivity$3(SupplyShopActivity activity)
  {
    super();
    this.activity = activity;
  }

  public void onCallback(Object result)
  {
    onCheckResult((Boolean) result);
  }

  public void onCheckResult(Boolean result)
  {
    // A failure while unsubscribing, a null subscription included, is only reported through
    // EventHandler.beforeException. The field then keeps its old value, but the flag and button
    // are still updated.
    try
    {
      activity.phoneBookCheckSubscription.unsubscribe();
      activity.phoneBookCheckSubscription = null;
    }
    catch (Throwable e)
    {
      JoinPoint point = Factory.makeJP(unsubscribeCatch, this, null, e);
      EventHandler.aspectOf().beforeException(point);
    }
    activity.isFollowed = result;
    activity.refreshFollowButton();
  }
}
