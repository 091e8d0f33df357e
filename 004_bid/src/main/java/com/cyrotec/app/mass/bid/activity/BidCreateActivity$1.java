/*
 * Click listener for the bid button. It checks the entered price and the chosen supply, then sends
 * a bid-create request. A click passes through two EventHandler hooks before the real work:
 * onClick gives logClick a closure that calls onConfirmClickInteraction, which gives
 * onInteractionEvent a closure that calls onConfirmClickBody. The body reads the purchase id,
 * price unit, price type, detail text and selected supply straight from the owning activity's
 * fields. BidCreateActivity$1$1 handles the reply.
 */
package com.cyrotec.app.mass.bid.activity;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.api.BidApi;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BidCreateActivity$1
  implements View.OnClickListener
{
  /**
   * Static description of onClick's execution, built once when the class loads and reused for
   * every click's join point.
   */
  private static JoinPoint.StaticPart clickPoint = null;
  final BidCreateActivity activity;

  static
  {
    initJoinPoint();
  }

  private static void initJoinPoint()
  {
    Factory localFactory = new Factory("BidCreateActivity.java", BidCreateActivity$1.class);
    clickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.bid.activity.BidCreateActivity$1", "android.view.View", "v", "", "void"), 122);
  }

  BidCreateActivity$1(BidCreateActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Last step of the click chain; each failed check shows a toast and returns before the dialog
   * opens or the button is disabled.
   */
  static final void onConfirmClickBody(BidCreateActivity$1 listener, View paramView, JoinPoint paramJoinPoint)
  {
    StatServiceUtil.trackEventV5("seller_bid_create_click", "click", "create_bid", listener.activity.purchaseId + "", "");
    String str = listener.activity.myBidPriceEdit.getText().toString().trim();
    // An empty or whitespace-only price stops the submit with the price error toast.
    if (TextUtils.isEmpty(str)) {
      ToastUtil.show(BidApp.getContext().getString(R.string.bid_price_err));
      return;
    }
    double price;
    // Unparsable text falls back to 0.0 so the same zero check rejects it; for example "abc" gives
    // 0.0 and shows the price error.
    try {
      price = Double.parseDouble(str);
    } catch (NumberFormatException e) {
      price = 0.0D;
    }
    if (price == 0.0D) {
      ToastUtil.show(BidApp.getContext().getString(R.string.bid_price_err));
      return;
    }
    // Zero is the adapter's no-selection value, so the bid cannot be sent without a chosen supply.
    if (listener.activity.supplyAdapter.getSelectedSupplyId() == 0L) {
      ToastUtil.show(BidApp.getContext().getString(R.string.bid_show_supply_tips));
      return;
    }
    // The button stays disabled until the reply callback re-enables it on error or failure, which
    // blocks a second submit while a request is in flight.
    listener.activity.showProgressDialog();
    listener.activity.bidButton.setEnabled(false);
    // The trimmed price string is sent rather than the parsed double, so "12.50" reaches the
    // request as typed.
    YMTApp.getApiManager().fetch(new BidApi.BidCreateRequestV5(listener.activity.purchaseId, str, listener.activity.priceUnit, listener.activity.priceType, listener.activity.bidDetailEdit.getText().toString().trim(), null, null, listener.activity.supplyAdapter.getSelectedSupplyId(), listener.activity.bidSource), new BidCreateActivity$1$1(listener));
  }

  static final void onConfirmClickInteraction(BidCreateActivity$1 listener, View paramView, JoinPoint paramJoinPoint)
  {
    EventHandler handler = EventHandler.aspectOf();
    Object[] state = { listener, paramView, paramJoinPoint };
    handler.onInteractionEvent(new BidCreateActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }

  @Override
  public void onClick(View paramView)
  {
    try {
      // Any throwable from the hooks is rethrown unchanged through sneakyThrow, because onClick
      // declares no checked exceptions.
      JoinPoint localJoinPoint = Factory.makeJP(clickPoint, this, this, paramView);
      EventHandler handler = EventHandler.aspectOf();
      Object[] state = { this, paramView, localJoinPoint };
      handler.logClick(new BidCreateActivity$1$AjcClosure3(state).linkClosureAndJoinPoint(69648));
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
