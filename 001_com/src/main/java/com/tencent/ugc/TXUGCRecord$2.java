/*
 * Runnable that calls stopRecordForClip on the record when run.
 */
package com.tencent.ugc;

class TXUGCRecord$2
  implements Runnable
{
  final TXUGCRecord record;
  
  TXUGCRecord$2(TXUGCRecord record)
  {
    this.record = record;
  }
  
  @Override
  public void run()
  {
    this.record.stopRecordForClip();
  }
}
