/*
 * Runs on the looper of the thread that built it and shows the broadcast item whose index arrives
 * in msg.what. It selects the forward flip, sets that item's text and stores the item as the tag
 * that the click handler reads.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class MainPageBroadCastV3View$1 extends Handler {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
   final  MainPageBroadCastV3View broadcastView;

  MainPageBroadCastV3View$1( MainPageBroadCastV3View view) {
    this.broadcastView = view;
  }

  @Override
  public void handleMessage(Message msg) {
    NBSRunnableInstrumentation.preRunMethod(this);
    // An index past the end of the list, for example one sent before a shorter list replaced it,
    // is ignored.
    if(this.broadcastView.dataList != null && msg.what < this.broadcastView.dataList.size())     {
        // next() is called first so the setText below animates forward.
        this.broadcastView.broadcastText.next();
        this.broadcastView.broadcastText.setText(this.broadcastView.dataList.get(msg.what).text);
        this.broadcastView.broadcastText.setTag(this.broadcastView.dataList.get(msg.what));
    }
NBSRunnableInstrumentation.sufRunMethod(this);
  }





}
