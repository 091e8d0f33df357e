/*
 * Click listener for one supply row, which changes the supply the bid will use. configViewHolder
 * creates one per bind, so each listener holds a fixed entity while the selection lives on the
 * shared adapter. A click passes through the logClick and onInteractionEvent closures before
 * onItemClickBody runs. That body updates selectedSupplyId, logs the choice with the purchase id,
 * and redraws the list so only the selected row shows its marker.
 */
package com.cyrotec.app.mass.bid.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.bid.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidCreateActivity$MySupplyAdapter$1
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart clickPoint = null;
  /**
   * The adapter that holds selectedSupplyId, shared by every row listener.
   */
  final BidCreateActivity.MySupplyAdapter adapter;
  final MySupplyProductItemEntity entity;

  static
  {
    initJoinPoint();
  }

  private static void initJoinPoint()
  {
    Factory localFactory = new Factory("BidCreateActivity.java", BidCreateActivity$MySupplyAdapter$1.class);
    clickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidCreateActivity$MySupplyAdapter$1", "android.view.View", "v", "", "void"), 291);
  }

  BidCreateActivity$MySupplyAdapter$1(BidCreateActivity.MySupplyAdapter adapter, MySupplyProductItemEntity entity)
  {
    this.adapter = adapter;
    this.entity = entity;
  }

  static final void onItemClickBody(BidCreateActivity$MySupplyAdapter$1 listener, View paramView, JoinPoint paramJoinPoint)
  {
    // Clicking the selected row clears the choice only when the list has more than one item. With
    // items 5 and 7 and 5 selected, clicking 5 gives 0 and clicking 7 gives 7. In a one-item list,
    // clicking cannot leave nothing selected.
    if ((listener.adapter.selectedSupplyId == listener.entity.supply_id) && (listener.adapter.getData().size() > 1)) {
      listener.adapter.selectedSupplyId = 0L;
    } else {
      listener.adapter.selectedSupplyId = listener.entity.supply_id;
    }
    StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "choose_product", listener.adapter.getOwnerActivity().purchaseId + "", listener.adapter.selectedSupplyId + "");
    // A full redraw is needed because the previously selected row must hide its marker as well.
    listener.adapter.notifyDataSetChanged();
  }

  static final void onItemClickInteraction(BidCreateActivity$MySupplyAdapter$1 listener, View paramView, JoinPoint paramJoinPoint)
  {
    EventHandler handler = EventHandler.aspectOf();
    Object[] state = { listener, paramView, paramJoinPoint };
    handler.onInteractionEvent(new BidCreateActivity$MySupplyAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void onClick(View paramView)
  {
    try {
      JoinPoint localJoinPoint = Factory.makeJP(clickPoint, this, this, paramView);
      EventHandler handler = EventHandler.aspectOf();
      Object[] state = { this, paramView, localJoinPoint };
      handler.logClick(new BidCreateActivity$MySupplyAdapter$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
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
