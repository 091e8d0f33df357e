/*
 * Runnable that passes an event code and its bundle, both fixed at construction, to the record
 * listener's onRecordEvent, if a listener is set.
 */
package com.tencent.ugc;

import android.os.Bundle;

class TXUGCRecord$6
  implements Runnable
{
  final TXUGCRecord record;
  final int event;
  final Bundle param;
  
  TXUGCRecord$6(TXUGCRecord record, int event, Bundle param)
  {
    this.record = record;
    this.event = event;
    this.param = param;
  }
  
  @Override
  public void run()
  {
    if (this.record.mVideoRecordListener != null) {
      this.record.mVideoRecordListener.onRecordEvent(this.event, this.param);
    }
  }
}
