/*
 * Click listener for the activity's share action, routed through the app's EventHandler aspect in
 * two nested stages. onClick builds a method-execution join point and hands a TrackClickClosure to
 * logClick. If that handler proceeds, the closure calls trackClick, which wraps a ShareBodyClosure
 * for onInteractionEvent. If that one proceeds too, onShareBody$advice calls shareShop on the
 * owning activity. The static join-point description is built once in the class initializer,
 * before any click arrives.
 */
package com.cyrotec.app.mass.shop.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SupplyShopActivity$1
  implements View.OnClickListener
{
  /**
   * Static description of onClick's execution, shared by every click; onClick combines it with the
   * receiver and the clicked view into a per-call join point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null;
  final SupplyShopActivity activity;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("SupplyShopActivity.java", SupplyShopActivity$1.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.shop.activity.SupplyShopActivity$1", "android.view.View", "v", "", "void"), 129);
  }

  SupplyShopActivity$1(SupplyShopActivity activity)
  {
    this.activity = activity;
  }

  static final void onShareBody$advice(SupplyShopActivity$1 listener, View view, JoinPoint point)
  {
    listener.activity.shareShop();
  }

  static final void trackClick(SupplyShopActivity$1 listener, View view, JoinPoint point)
  {
    EventHandler handler = EventHandler.aspectOf();
    // The order must match ShareBodyClosure.run, which reads the listener, view and point at
    // indices 0, 1 and 2.
    Object[] state = { listener, view, point };
    handler.onInteractionEvent(new SupplyShopActivity$1$ShareBodyClosure(state).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
      EventHandler handler = EventHandler.aspectOf();
      Object[] state = { this, view, point };
      handler.logClick(new SupplyShopActivity$1$TrackClickClosure(state).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable thrown)
    {
      // Any throwable from the handler chain leaves unchanged. rethrow$ throws it through an
      // unchecked type parameter, so onClick needs no throws clause and the returned value is
      // never used.
      throw rethrow$(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
