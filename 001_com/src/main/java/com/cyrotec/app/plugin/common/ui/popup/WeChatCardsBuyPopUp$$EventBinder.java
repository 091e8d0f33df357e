/*
 * Subscribes a popup to pay-success events on the event bus and forwards each Map payload, on the
 * main thread, to its onPaySuccResult. The returned UnBinder cancels that subscription.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class WeChatCardsBuyPopUp$$EventBinder implements IEventBinder<WeChatCardsBuyPopUp> {
  @Override
  public UnBinder binding(final WeChatCardsBuyPopUp weChatCardsBuyPopUp) {
          UnBinder unBinder = new UnBinder();
          // The popup is held weakly so the subscription does not keep it alive; events that
          // arrive after it has been collected are dropped.
          final WeakReference<WeChatCardsBuyPopUp> weakPopUp = new WeakReference<WeChatCardsBuyPopUp>(weChatCardsBuyPopUp);
        unBinder.add(RxEvents.getInstance().asObservable(Map.class, new String[]{"pay_succ_notify_weex"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map>() {
@Override
public void call(Map map) {
    NBSRunnableInstrumentation.preRunMethod(this);
    if(weakPopUp.get() != null){
        (weakPopUp.get()).onPaySuccResult(map);
      }
    NBSRunnableInstrumentation.sufRunMethod(this);
  }
}));
    return unBinder;
  }
}
