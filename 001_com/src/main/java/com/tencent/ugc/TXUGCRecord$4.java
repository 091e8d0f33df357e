/*
 * Runnable that passes a progress value in milliseconds, fixed at construction, to the record
 * listener's onRecordProgress. It is skipped when no listener is set.
 */
package com.tencent.ugc;

class TXUGCRecord$4
  implements Runnable
{
  final TXUGCRecord record;
  final long milliSecond;
  
  TXUGCRecord$4(TXUGCRecord record, long milliSecond)
  {
    this.record = record;
    this.milliSecond = milliSecond;
  }
  
  @Override
  public void run()
  {
    if (this.record.mVideoRecordListener != null) {
      this.record.mVideoRecordListener.onRecordProgress(this.milliSecond);
    }
  }
}
