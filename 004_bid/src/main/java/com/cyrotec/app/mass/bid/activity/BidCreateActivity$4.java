/*
 * Click listener for the publish button in the empty supply-list view. It logs a tracking event
 * and opens the supply publishing screen through PluginWorkHelper. As with the bid button, onClick
 * gives logClick a closure that calls onPublishClickInteraction, which gives onInteractionEvent a
 * closure that calls onPublishClickBody. The listener, view and join point are carried through
 * both steps, but the body does not read them.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidCreateActivity$4
  implements View.OnClickListener
{
  /**
   * Static description of onClick's execution, set once when the class loads and shared by every
   * click.
   */
  private static JoinPoint.StaticPart clickPoint = null;
  final BidCreateActivity activity;

  static
  {
    initJoinPoint();
  }

  private static void initJoinPoint()
  {
    Factory localFactory = new Factory("BidCreateActivity.java", BidCreateActivity$4.class);
    clickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidCreateActivity$4", "android.view.View", "v", "", "void"), 238);
  }

  BidCreateActivity$4(BidCreateActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Final step of the click chain; it runs only when both hooks proceed through their closures.
   */
  static final void onPublishClickBody(BidCreateActivity$4 listener, View paramView, JoinPoint paramJoinPoint)
  {
    StatServiceUtil.trackEventV5("chat_choose_produt", "click", "点击发布", "", "");
    PluginWorkHelper.go2PublishSupply();
  }

  static final void onPublishClickInteraction(BidCreateActivity$4 listener, View paramView, JoinPoint paramJoinPoint)
  {
    EventHandler handler = EventHandler.aspectOf();
    Object[] state = { listener, paramView, paramJoinPoint };
    handler.onInteractionEvent(new BidCreateActivity$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void onClick(View paramView)
  {
    try {
      // A new join point is built per click from the shared static part, this listener and the
      // clicked view.
      JoinPoint localJoinPoint = Factory.makeJP(clickPoint, this, this, paramView);
      EventHandler handler = EventHandler.aspectOf();
      Object[] state = { this, paramView, localJoinPoint };
      handler.logClick(new BidCreateActivity$4$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
