/*
 * Main-thread step that runs after the temp file handling and decides whether to join the recorded
 * clips.
 */
package com.tencent.ugc;

import com.tencent.liteav.basic.log.TXCLog;

class TXUGCRecord$8$1
  implements Runnable
{
  final TXUGCRecord$8 task;
  
  TXUGCRecord$8$1(TXUGCRecord$8 task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    TXCLog.i("TXUGCRecord", "stopRecordForClip, isReachedMaxDuration = " + this.task.record.isReachedMaxDuration + ", needCompose = " + this.task.record.needCompose);
    // Reaching the maximum duration wins: it sets return code 2 and joins regardless of
    // needCompose.
    if (this.task.record.isReachedMaxDuration)
    {
      this.task.record.mRecordRetCode = 2;
      int i = this.task.record.quickJoiner();
      // A nonzero quickJoiner result is passed on as the failure code.
      if (i != 0) {
        this.task.record.callbackRecordFail(i);
      }
      return;
    }
    // Otherwise it joins only when needCompose is set, with return code 0, and clears the flag so
    // a later run does not join again.
    if (this.task.record.needCompose)
    {
      this.task.record.mRecordRetCode = 0;
      this.task.record.needCompose = false;
      int j = this.task.record.quickJoiner();
      if (j != 0) {
        this.task.record.callbackRecordFail(j);
      }
    }
  }
}
