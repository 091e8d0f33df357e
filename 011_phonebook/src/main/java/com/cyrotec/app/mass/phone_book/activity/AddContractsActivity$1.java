/*
 * Click listener for the search entry on the add-contacts screen. onClick wraps itself in a
 * closure for EventHandler.logClick, and that closure runs onClickEventAdvice. onClickEventAdvice
 * wraps the same listener, view and join point in a second closure for onInteractionEvent. That
 * second closure's body, jumpToSearchAdvice, records a statistics event and opens the common
 * search page in customer search mode. The handler decides whether each stage proceeds.
 */
package com.cyrotec.app.mass.phone_book.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddContractsActivity$1
  implements View.OnClickListener
{
  /**
   * Static join point for onClick, built once when the class loads. The activity field supplies
   * the context for the page jump.
   */
  private static JoinPoint.StaticPart onClickJoinPoint = null; final AddContractsActivity activity;
  
  static { initJoinPoints(); }
  

  private static void initJoinPoints() { Factory factory = new Factory("AddContractsActivity.java", AddContractsActivity$1.class);
    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.activity.AddContractsActivity$1", "android.view.View", "v", "", "void"), 32);
  }
  

  AddContractsActivity$1(AddContractsActivity activity)
  {
    this.activity = activity;
  }
  
  // 跳搜索列表界面
  static final void jumpToSearchAdvice(AddContractsActivity$1 listener, View view, JoinPoint point) {
    StatServiceUtil.trackEventV4("add_contact_go_search");
    // The enclosing activity is the starting point for the jump, and the query parameter selects
    // customer search.
    NativePageJumpManager.getInstance().jumpNativePageOrWebview(listener.activity, "ymtpage://com.cyrotec.app.mass" + "/common_search" + "?search_type=search_type_go_customer", null);
  }
  
  /**
   * Second stage of a click. It runs only if logClick proceeds, and it passes the body on to
   * onInteractionEvent.
   */
  static final void onClickEventAdvice(AddContractsActivity$1 listener, View view, JoinPoint point) { EventHandler.aspectOf().onInteractionEvent(new AddContractsActivity$1$AjcClosure1(new Object[] { listener, view, point }).linkClosureAndJoinPoint(69648)); }
  
  @Override
  public void onClick(View view) {
    try {
      // The listener serves as both this and target of the join point, and the clicked view is its
      // only argument.
      JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
      EventHandler.aspectOf().logClick(new AddContractsActivity$1$AjcClosure3(new Object[] { this, view, point }).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // Anything thrown along the handler chain, checked throwables included, leaves onClick
      // unchanged even though onClick declares none.
      throw rethrow(thrown);
    }
  }

  // 不声明地重新抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
