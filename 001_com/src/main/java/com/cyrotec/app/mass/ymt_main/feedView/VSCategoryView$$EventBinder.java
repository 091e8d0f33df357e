/*
 * Subscribes a VSCategoryView to HashMap events tagged "vs_dynamic_data_change" and forwards each
 * one to its getDynamicData on the main thread. The returned UnBinder holds the subscription, and
 * delivery continues until the caller unbinds it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class VSCategoryView$$EventBinder implements IEventBinder<VSCategoryView> {
  @Override
  public UnBinder binding(final VSCategoryView host) {
    final UnBinder unBinder = new UnBinder();

    // Held weakly so the subscription does not keep the view alive; once the view is collected,
    // events reaching handleData are ignored.
    final WeakReference viewRef = new WeakReference(host);

    final Action1 actionhandleData = new Action1<HashMap>() {
      public void handleData(HashMap data) {
        NBSRunnableInstrumentation.preRunMethod(this);
        VSCategoryView innerclassHost = (VSCategoryView) viewRef.get();
        if (innerclassHost != null) {
          innerclassHost.getDynamicData(data);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }

      @Override
      public void call(HashMap data) {
        NBSRunnableInstrumentation.preRunMethod(this);
        handleData(data);
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    };

    // observeOn moves delivery to the main thread, because getDynamicData updates the RecyclerView
    // adapter.
    unBinder.add(RxEvents.getInstance().asObservable(HashMap.class, 
    	"vs_dynamic_data_change")
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(actionhandleData));

    return unBinder;
  }
}
