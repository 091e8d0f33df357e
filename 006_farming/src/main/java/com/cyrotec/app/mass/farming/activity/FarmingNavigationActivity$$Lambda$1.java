/*
 * Routes each click in the category list through two nested aspect calls before the real handler.
 * onClick makes a join point and gives EventHandler.logClick a closure. Running that closure
 * reaches onItemClickAdvice, which gives onInteractionEvent a second closure. Running the second
 * closure calls handleItemClick, which forwards to the activity's onNavigationItemClick with the
 * captured activity and list.
 */
package com.cyrotec.app.mass.farming.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.farming.adapter.FarmingNavigationAdapter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 导航被点击了
 */
final class FarmingNavigationActivity$$Lambda$1 implements FarmingNavigationAdapter.OnItemClickListener {
  private final FarmingNavigationActivity activity;
  /**
   * This is the same list given to the category adapter, and the click handler indexes into this
   * captured reference rather than the activity's field.
   */
  private final List navigations;

  private FarmingNavigationActivity$$Lambda$1(FarmingNavigationActivity activity, List navigations) {
    this.activity = activity;
    this.navigations = navigations;
  }

  public static FarmingNavigationAdapter.OnItemClickListener create(FarmingNavigationActivity activity, List navigations) {
    return new FarmingNavigationActivity$$Lambda$1(activity, navigations);
  }

  static final void handleItemClick(FarmingNavigationActivity$$Lambda$1 listener, View view, int position, JoinPoint joinPoint) {
    FarmingNavigationActivity.onNavigationItemClick(listener.activity, listener.navigations, view, position);
  }

  static final void onItemClickAdvice(FarmingNavigationActivity$$Lambda$1 listener, View view, int position, JoinPoint joinPoint) {
    EventHandler.aspectOf().onInteractionEvent(new FarmingNavigationActivity$$Lambda$1$AjcClosure1(new Object[]{listener, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
  }

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("<Unknown>", FarmingNavigationActivity$$Lambda$1.class);
    // Static part for execution of onClick(View, int). It is built once in the static initializer
    // and reused on every click.
    onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.activity.FarmingNavigationActivity$$Lambda$1", "android.view.View:int", "arg0:arg1", "", "void"), 0);
  }

  private static JoinPoint.StaticPart onClickPoint;

  @Override
  public void onClick(View view,int position) {
    try {
      JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view, Conversions.intObject(position));
      // The position is boxed because closure state is an Object array, and the closures unbox it
      // with Conversions.intValue.
      EventHandler.aspectOf().logClick(new FarmingNavigationActivity$$Lambda$1$AjcClosure3(new Object[]{this, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any throwable from the aspect chain, checked ones included, leaves onClick unchanged.
      throw rethrow(throwable);
    }
  }

  // 不声明受检异常而将其原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
