/*
 * Listener for the category-detail grid that routes each click through two nested aspects before
 * the real handler. onClick makes a join point and gives EventHandler.logClick a closure. Running
 * that closure reaches onDetailClickAdvice, which gives onInteractionEvent a second closure, and
 * running that one calls handleDetailClick, which forwards to onDetailItemClick. Unlike the
 * category listener, it captures only the activity.
 */
package com.cyrotec.app.mass.farming.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.farming.adapter.FarmingNavigationDetailAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分类详情被点击了
 */
final class FarmingNavigationActivity$$Lambda$2 implements FarmingNavigationDetailAdapter.OnItemClickListener {
  private final FarmingNavigationActivity activity;

  private FarmingNavigationActivity$$Lambda$2(FarmingNavigationActivity activity) {
    this.activity = activity;
  }

  public static FarmingNavigationDetailAdapter.OnItemClickListener create(FarmingNavigationActivity activity) {
    return new FarmingNavigationActivity$$Lambda$2(activity);
  }

  @Override
  public void onClick(View view, int position) {
    try {
      JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view, Conversions.intObject(position));
      // The position is boxed for the Object-array closure state and unboxed again when a closure
      // runs.
      EventHandler.aspectOf().logClick(new FarmingNavigationActivity$$Lambda$2$AjcClosure3(new Object[]{this, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  static final void handleDetailClick(FarmingNavigationActivity$$Lambda$2 listener, View view, int position, JoinPoint joinPoint) {
    // Reads activity.details at click time, so it sees the entries of whichever category was
    // selected last.
    FarmingNavigationActivity.onDetailItemClick(listener.activity, view, position);
  }

  static final void onDetailClickAdvice(FarmingNavigationActivity$$Lambda$2 listener, View view, int position, JoinPoint joinPoint) {
    EventHandler.aspectOf().onInteractionEvent(new FarmingNavigationActivity$$Lambda$2$AjcClosure1(new Object[]{listener, view, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648));
  }

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("<Unknown>", FarmingNavigationActivity$$Lambda$2.class);
    onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.farming.activity.FarmingNavigationActivity$$Lambda$2", "android.view.View:int", "arg0:arg1", "", "void"), 0);
  }

  private static JoinPoint.StaticPart onClickPoint;

  // 不声明受检异常而将其原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast lets onClick rethrow checked throwables without declaring them.
    throw (T) throwable;
  }

}
